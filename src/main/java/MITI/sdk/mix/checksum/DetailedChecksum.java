/*
 * compute feeds one line per object into a SHA-256 digest, the model first and then what each
 * object owns, depth first, and stores the digest as hex in value. Models with the same objects in
 * the same owned order give the same value.
 */
package MITI.sdk.mix.checksum;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;

/**
 * A SHA-256 over every object the model owns: its type, name, native id, description and the
 * names of the objects it links to.
 */
public class DetailedChecksum extends MixChecksum {
    @Override
    public void compute(MIRModel model) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            add(digest, model);
            // The 32-byte digest becomes 64 lowercase hex characters.
            value = HexFormat.of().formatHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static void add(MessageDigest digest, MIRObject o) {
        StringBuilder sb = new StringBuilder();
        sb.append(o.getElementType()).append('|').append(o.getName());
        if (o instanceof MIRModelObject) {
            MIRModelObject mo = (MIRModelObject) o;
            sb.append('|').append(mo.getNativeId()).append('|').append(mo.getDescription());
        }
        for (Map.Entry<String, List<MIRObject>> e : o.getLinks().entrySet()) {
            for (MIRObject target : e.getValue()) {
                // Links to the object's own children are skipped, since each child hashes its own
                // line; other targets count by name only.
                if (target.getOwner() != o) {
                    sb.append('|').append(e.getKey()).append('=').append(target.getName());
                }
            }
        }
        digest.update(sb.append('\n').toString().getBytes(StandardCharsets.UTF_8));
        for (MIRObject child : o.getOwnedObjects()) {
            add(digest, child);
        }
    }
}
