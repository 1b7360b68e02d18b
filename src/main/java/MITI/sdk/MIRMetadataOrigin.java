/*
 * Describes where a model's metadata came from: encoding, format name and version, source and
 * profile id, all held as text. Every setter stores null as an empty string, so the getters never
 * return null, and setFrom copies one origin onto another through those same setters.
 */
package MITI.sdk;

public class MIRMetadataOrigin extends MIRModelObject {
    public static final short ELEMENT_TYPE = 36;

    private String encoding = "";
    private String formatName = "";
    private String formatVersion = "";
    private String source = "";
    private String profileId = "";

    public String getEncoding() { return encoding; }

    public void setEncoding(String encoding) { this.encoding = encoding == null ? "" : encoding; }

    public String getFormatName() { return formatName; }

    public void setFormatName(String formatName) { this.formatName = formatName == null ? "" : formatName; }

    public String getFormatVersion() { return formatVersion; }

    public void setFormatVersion(String formatVersion) { this.formatVersion = formatVersion == null ? "" : formatVersion; }

    public String getSource() { return source; }

    public void setSource(String source) { this.source = source == null ? "" : source; }

    public String getProfileId() { return profileId; }

    public void setProfileId(String profileId) { this.profileId = profileId == null ? "" : profileId; }

    /**
     * Takes the values of another origin.
     */
    public void setFrom(MIRMetadataOrigin origin) {
        // Only the name and the five origin strings are copied; native id, description, links and
        // owner stay as they were, and a null origin throws.
        setName(origin.getName());
        setEncoding(origin.getEncoding());
        setFormatName(origin.getFormatName());
        setFormatVersion(origin.getFormatVersion());
        setSource(origin.getSource());
        setProfileId(origin.getProfileId());
    }
}
