/*
 * Maps an XML schema type, given as a namespace URI plus a local type name, to the generated
 * data-binding class that can read it, and has that class parse the value from a StAX reader. The
 * single static method tests each known pair in turn with exact, case-sensitive string equality.
 * It hands the caller's reader straight to the first matching Factory.parse and returns whatever
 * object that yields. Types come from the library, faults, common and userdir schema namespaces;
 * the userdir classes live in this package, so only the others are imported. No state is kept
 * between calls, and a pair that matches no branch ends in an Axis2 ADBException.
 */
package com.tibco.spotfire.ws.pub._2013._03.userdir_xsd;

import com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID;
import com.tibco.spotfire.ws.pub._2013._03.faults_xsd.FaultInfo;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.AclEntry;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.AclEntryCollection;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.ClearPermissions;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.ClearPermissionsResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.CopyFolders;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.CopyFoldersResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.CopyItems;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.CopyItemsResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.CreateFolder;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.CreateFolderResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.Entries_type0;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetChildItems;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetChildItemsAsUser;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetChildItemsAsUserResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetChildItemsResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetItemTypes;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetItemTypesResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetItems;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetItemsAsUser;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetItemsAsUserResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetItemsResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetPermissions;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetPermissionsResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetRootItem;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetRootItemResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.IdToPath;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.IdToPathResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryConflictResolution;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryPermission;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryProperty;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.MoveItems;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.MoveItemsResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.PathToId;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.PathToIdResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.Permissions_type0;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.RemoveItems;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.RemoveItemsResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.SearchItems;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.SearchItemsAsUser;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.SearchItemsAsUserResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.SearchItemsResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.SetDescription;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.SetDescriptionResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.SetPermissions;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.SetPermissionsResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.SetProperties;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.SetPropertiesResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.SetTitle;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.SetTitleResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.Values_type0;

/**
 * Has no fields, so each call depends only on its three arguments and on what the chosen Factory
 * does with the reader.
 */
public class ExtensionMapper {

    /**
     * Returns the parsed value typed as Object, so callers must cast to the class that matches the
     * pair they passed. Every comparison puts the string literal on the left, so a null
     * namespaceURI or typeName matches nothing and falls through to the exception instead of
     * raising NullPointerException at a comparison. Any exception from a Factory.parse call
     * propagates unchanged, as the broad throws clause allows. The reader is never moved here; how
     * much it reads is up to each Factory.
     */
    public static Object getTypeObject(
        java.lang.String namespaceURI, java.lang.String typeName, javax.xml.stream.XMLStreamReader reader)
        throws java.lang.Exception {

        // A branch fires only when both the namespace and the local name match, so the same name
        // under another namespace cannot select this class. Checks run top to bottom and return on
        // the first hit, so a lookup costs up to one comparison pair per branch. No pair appears
        // twice, so the order affects speed only, never which class is chosen.
        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("pathToId".equals(typeName))) {

            // Example: the library namespace with typeName "pathToId" returns here at once.
            // "PathToId" with a capital P matches no branch, because equals is case-sensitive, and
            // ends in the ADBException at the bottom.
            return PathToId.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("AclEntry".equals(typeName))) {

            return AclEntry.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("setTitle".equals(typeName))) {

            return SetTitle.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("AclEntryCollection".equals(typeName))) {

            return AclEntryCollection.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("getChildItems".equals(typeName))) {

            return GetChildItems.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("LibraryProperty".equals(typeName))) {

            return LibraryProperty.Factory.parse(reader);
        }

        // The lowercase names ending in _type0 must be passed exactly as spelled, underscore and
        // digit included; they map to the classes Entries_type0, Values_type0 and
        // Permissions_type0.
        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("entries_type0".equals(typeName))) {

            return Entries_type0.Factory.parse(reader);
        }

        // Requests and their responses are separate pairs mapped to separate classes.
        // "createFolderResponse" selects CreateFolderResponse here, while "createFolder" is
        // handled by a later branch. A shared prefix never matches, since only full equality
        // counts.
        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("createFolderResponse".equals(typeName))) {

            return CreateFolderResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("getChildItemsResponse".equals(typeName))) {

            return GetChildItemsResponse.Factory.parse(reader);
        }

        // FaultInfo is the one type taken from the faults namespace; the name FaultInfo under the
        // library namespace would not reach this branch.
        if (("http://spotfire.tibco.com/ws/pub/2013/03/faults.xsd".equals(namespaceURI))
             && ("FaultInfo".equals(typeName))) {

            return FaultInfo.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("getPermissions".equals(typeName))) {

            return GetPermissions.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("setPropertiesResponse".equals(typeName))) {

            return SetPropertiesResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("moveItemsResponse".equals(typeName))) {

            return MoveItemsResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("removeItemsResponse".equals(typeName))) {

            return RemoveItemsResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("copyFolders".equals(typeName))) {

            return CopyFolders.Factory.parse(reader);
        }

        // The AsUser variants are distinct pairs: "getChildItemsAsUser" and "getChildItems" each
        // need their own exact string. Supporting a further variant therefore means adding another
        // branch, not widening an existing one.
        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("getChildItemsAsUserResponse".equals(typeName))) {

            return GetChildItemsAsUserResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("copyFoldersResponse".equals(typeName))) {

            return CopyFoldersResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("setPermissions".equals(typeName))) {

            return SetPermissions.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("getChildItemsAsUser".equals(typeName))) {

            return GetChildItemsAsUser.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("setPermissionsResponse".equals(typeName))) {

            return SetPermissionsResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("getItemsResponse".equals(typeName))) {

            return GetItemsResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("LibraryConflictResolution".equals(typeName))) {

            return LibraryConflictResolution.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("setProperties".equals(typeName))) {

            return SetProperties.Factory.parse(reader);
        }

        // UserPrincipal, PrincipalName, SpotfirePrincipal and UserName come from the userdir
        // namespace and resolve to classes in this same package, which is why they have no import.
        // They are interleaved with library branches, but their position has no effect on which
        // class is picked.
        if (("http://spotfire.tibco.com/ws/pub/2013/03/userdir.xsd".equals(namespaceURI))
             && ("UserPrincipal".equals(typeName))) {

            return UserPrincipal.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("createFolder".equals(typeName))) {

            return CreateFolder.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("getRootItemResponse".equals(typeName))) {

            return GetRootItemResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("values_type0".equals(typeName))) {

            return Values_type0.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/userdir.xsd".equals(namespaceURI))
             && ("PrincipalName".equals(typeName))) {

            return PrincipalName.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("LibraryPermission".equals(typeName))) {

            return LibraryPermission.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("getItems".equals(typeName))) {

            // Example: the library namespace with "getItems" fails the earlier "getItemsResponse"
            // test, because equals needs the whole string to match. It then lands here and returns
            // a GetItems.
            return GetItems.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("getItemTypesResponse".equals(typeName))) {

            return GetItemTypesResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("moveItems".equals(typeName))) {

            return MoveItems.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("getRootItem".equals(typeName))) {

            return GetRootItem.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("setTitleResponse".equals(typeName))) {

            return SetTitleResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("idToPathResponse".equals(typeName))) {

            return IdToPathResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("getItemsAsUserResponse".equals(typeName))) {

            return GetItemsAsUserResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("clearPermissionsResponse".equals(typeName))) {

            return ClearPermissionsResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("pathToIdResponse".equals(typeName))) {

            return PathToIdResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("searchItemsAsUser".equals(typeName))) {

            return SearchItemsAsUser.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("setDescriptionResponse".equals(typeName))) {

            return SetDescriptionResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("setDescription".equals(typeName))) {

            return SetDescription.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("searchItemsAsUserResponse".equals(typeName))) {

            return SearchItemsAsUserResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("clearPermissions".equals(typeName))) {

            return ClearPermissions.Factory.parse(reader);
        }

        // Here the local name is lowercase, while LibraryPermission above is capitalized. Callers
        // must pass the name exactly as the schema writes it, because no normalisation is done
        // before comparing.
        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("permissions_type0".equals(typeName))) {

            return Permissions_type0.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("copyItemsResponse".equals(typeName))) {

            return CopyItemsResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("LibraryItem".equals(typeName))) {

            return LibraryItem.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("copyItems".equals(typeName))) {

            return CopyItems.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("getItemTypes".equals(typeName))) {

            return GetItemTypes.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("getPermissionsResponse".equals(typeName))) {

            return GetPermissionsResponse.Factory.parse(reader);
        }

        // GUID is the only type matched in the common namespace, so a GUID name sent with any
        // other namespace is rejected.
        if (("http://spotfire.tibco.com/ws/pub/2013/03/common.xsd".equals(namespaceURI))
             && ("GUID".equals(typeName))) {

            return GUID.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("getItemsAsUser".equals(typeName))) {

            return GetItemsAsUser.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("idToPath".equals(typeName))) {

            return IdToPath.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/userdir.xsd".equals(namespaceURI))
             && ("SpotfirePrincipal".equals(typeName))) {

            return SpotfirePrincipal.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("searchItems".equals(typeName))) {

            return SearchItems.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("searchItemsResponse".equals(typeName))) {

            return SearchItemsResponse.Factory.parse(reader);
        }

        if (("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd".equals(namespaceURI))
             && ("removeItems".equals(typeName))) {

            return RemoveItems.Factory.parse(reader);
        }

        // This is the last branch; a pair that gets past it has matched nothing above and reaches
        // the throw.
        if (("http://spotfire.tibco.com/ws/pub/2013/03/userdir.xsd".equals(namespaceURI))
             && ("UserName".equals(typeName))) {

            return UserName.Factory.parse(reader);
        }

        // Reached only when no branch returned, which includes any call with a null argument. The
        // message joins namespace and type name with a single space, so a null shows up as the
        // text null. For example, the userdir namespace with "LibraryItem" fails here, because
        // LibraryItem is mapped only under the library namespace.
        throw new org.apache.axis2.databinding.ADBException(
            "Unsupported type " + namespaceURI + " " + typeName);
    }

}
