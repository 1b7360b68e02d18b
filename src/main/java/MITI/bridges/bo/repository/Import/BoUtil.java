/*
 * Wraps an info store in typed lookups for the repository import: each public query method builds
 * a query string from a fixed field list, a table name and an SI_KIND condition. It then hands
 * that string to findFirstObject for a single object, or to safeQuery for a list. safeQuery first
 * runs a COUNT query over the same table and condition and uses the result as a TOP limit, so each
 * list lookup makes two calls to the store. Every query goes through rawQuery, which logs
 * failures, returns null instead of throwing, and adds the elapsed time to totalQueryTime. The
 * getProperty and getPropertyValues helpers unpack the property bags of the returned objects.
 */
package MITI.bridges.bo.repository.Import;

import MITI.messages.MIRBoRepositoryCommon.MBI_BOREP;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BoUtil {
	/**
	 * Store that every query runs against; only the constructor assigns it.
	 */
	private IInfoStore iStore = null;
	/**
	 * Receives the debug text of each query and any exception raised by the store.
	 */
	private MIRLogger logger = null;
	
	public BoUtil(IInfoStore iStore, MIRLogger logger){
		this.iStore = iStore;
		this.logger = logger;
	}
	
	/**
	 * Running sum, in milliseconds, of wall-clock time spent inside rawQuery, failed queries
	 * included; nothing here resets it, so a per-phase figure needs a reading before and after.
	 */
	public long totalQueryTime = 0;
	
	/**
	 * SI_KIND values matched in the WHERE clauses below; queryAllCategories instead takes its kind
	 * string from the caller.
	 */
	public static final String BOKIND_FOLDER        = "Folder";
	public static final String BOKIND_FAVORITE_FOLDER = "FavoritesFolder";
	public static final String BOKIND_OBJECT_PACKAGE= "ObjectPackage";
	public static final String BOKIND_PERSONAL_CATEGORY = "PersonalCategory";
	public static final String BOKIND_CATEGORY      = "Category";
	public static final String BOKIND_CRYSTAL       = "CrystalReport";
	public static final String BOKIND_DSL_UNIVERSE = "DSL.MetaDataFile";
	public static final String BOKIND_DESKI         = "FullClient";
	public static final String BOKIND_WEBI          = "Webi";
	public static final String BOKIND_ANALYTIC      = "Analytic";
	public static final String BOKIND_UNIVERSE      = "Universe";
	public static final String BOKIND_DASHBOARD_PAGE    = "AFDashboardPage";
	public static final String BOKIND_CONNECTION    = "MetaData.DataConnection";
	public static final String BOKIND_RDB_CONNECTION= "CCIS.DataConnection";
	public static final String BOKIND_OLAP_CONNECTION="CommonConnection";	
	public static final String BOKIND_EXCEL         = "Excel";	
	public static final String BOKIND_INBOX         = "Inbox";
	public static final String BOKIND_SHORTCUT      = "Shortcut";

	
	// ----------------------------------------------------------------------
	// CONSTANTS
	// ----------------------------------------------------------------------
	
	private static final String COMMON_PROPERTIES = 
		  "SI_ID"                    + ", " +
		  "SI_NAME"                  + ", " +
		  "SI_PARENTID"              + ", " +
		  "SI_DESCRIPTION"           + ", " +
		  "SI_UPDATE_TS"             + ", " +
		  "SI_CREATION_TIME"         + ", " +
		  "SI_KIND"                  + ", " +
		  "SI_CUID"					 ;

	/**
	 * Each field list extends COMMON_PROPERTIES with a comma-joined tail and is spliced verbatim
	 * after SELECT, so this one reads SI_ID, SI_NAME, SI_PARENTID, SI_DESCRIPTION, SI_UPDATE_TS,
	 * SI_CREATION_TIME, SI_KIND, SI_CUID, SI_PATH.
	 */
	private static final String FOLDER_PROPERTIES = COMMON_PROPERTIES +
	  ", "	+ "SI_PATH";

	private static final String CATEGORY_PROPERTIES = COMMON_PROPERTIES +
	  ", "	+ "SI_DOCUMENTS";

	private static final String DOCUMENT_PROPERTIES = COMMON_PROPERTIES +
	  ", "	+ "SI_UNIVERSE"       +
	  ", "	+ "SI_INSTANCE"       +
	  ", "	+ "SI_PROCESSINFO"    +
	  ", "	+ "SI_OWNER"          +
	  ", "	+ "SI_DSL_UNIVERSE"   ;

	private static final String UNIVERSE_PROPERTIES = COMMON_PROPERTIES +
	  ", "	+ "SI_DATACONNECTION" 	+
	  ", "	+ "SI_COREUNIVERSE"	 	+
	  ", "	+ "SI_DERIVEDUNIVERSE" 	;

	private static final String DSL_UNIVERSE_PROPERTIES = COMMON_PROPERTIES +
	  ", "	+ "SI_SL_UNIVERSE_TO_CONNECTIONS" 	+
	  ", "	+ "SI_DSL_COREUNIVERSE"	    +
	  ", "	+ "SI_DSL_DERIVEDUNIVERSE" 	+
	  ", "	+ "SI_OWNER"					;

	private static final String CONNECTION_PROPERTIES = COMMON_PROPERTIES +
	  ", " + "SI_CONNECTION_NETWORKLAYER"		+
	  ", " + "SI_CONNECTION_DATABASE"			+
	  ", " + "SI_CONNECTION_CLIENTPARAMS"        ;

	private static final String OLAP_CONNECTION_PROPERTIES = COMMON_PROPERTIES +
	  ", " + "SI_CONNECTION_PARAMETERS"	  +
	  ", " + "SI_CONNECTION_TYPE"	      +
	  ", " + "SI_CUBE_CAPTION"	          +
	  ", " + "SI_SERVER"	                  +
	  ", " + "SI_PROVIDER_CAPTION"	      +
	  ", " + "SI_CATALOG_CAPTION"	      ;	  
	  
	private static final String DASHBOARDS_PROPERTIES = COMMON_PROPERTIES +
	  ", " + "SI_HAS_CHILDREN" 		+
	  ", " + "SI_CHILDREN" 			+
	  ", " + "SI_DASHBOARD_LEVEL" 	+
	  ", " + "SI_DATA";

	/**
	 * Excel lookups request only the common fields.
	 */
	private static final String EXCEL_PROPERTIES = COMMON_PROPERTIES;		
	
	private static final String SHORTCUT_PROPERTIES = COMMON_PROPERTIES +
      ", " + "SI_SHORTCUT_TARGET"   +
	  ", " + "SI_ALIAS_TARGETID"    ;

	
	// query API
	

	
	
	//
	// runs the query against the info store and adds the elapsed time
	// to totalQueryTime; returns null when the query fails
	//
	private IInfoObjects rawQuery( String query )
	{
		// Stays null when the query throws, which is how callers learn of a failure.
		IInfoObjects retObjs = null;
		long thenTicks = System.currentTimeMillis();
		try
		{
			BLIB.DBG_DEBUG.log(logger, "Querying: " + query);
			retObjs = iStore.query( query );
		}
		catch ( SDKException e )
		{
			// The exception is logged twice, once at debug level with its toString and once
			// through MBI_BOREP.EXCEPTION with its message; it is not rethrown.
			debugExc( e );
			MBI_BOREP.EXCEPTION.log( logger, e, e.getMessage() );
		}
		// Measured after the catch, so the time of a failed query is counted too.
		totalQueryTime += (System.currentTimeMillis() - thenTicks);
		return retObjs;
	}


	
	
	//
	// counts the objects of the table matching the condition, so
	// that the data query can ask for all of them with SELECT TOP.
	//
	private Integer countQuery( String table, String whereCondition ) 
	{
		// Zero is the fallback for a failed query, an empty result, or a missing or non-Integer
		// count, and safeQuery then leaves out the TOP clause.
		Integer retVal = 0;
		// For table CI_INFOOBJECTS and condition SI_KIND='Inbox' this sends SELECT COUNT(SI_ID)
		// FROM CI_INFOOBJECTS WHERE SI_KIND='Inbox'.
		String queryString = "SELECT COUNT(" + "SI_ID" + ") FROM " + table;
		if ( whereCondition != null && whereCondition.length() > 0 )
			queryString += " WHERE " + whereCondition;
		
		// get the data
		IInfoObjects userObjs = rawQuery( queryString );
		if ( userObjs != null && userObjs.size() > 0 )
		{
			IInfoObject userObj = (IInfoObject)userObjs.get( 0 );
			// The count comes back on the first object as an SI_AGGREGATE_COUNT property bag,
			// keyed by the counted field name SI_ID.
			IProperties props = (IProperties)getProperty( userObj, "SI_AGGREGATE_COUNT" );
			Object obj = props == null ? null : getProperty( props, "SI_ID" );
			if ( obj != null && obj instanceof Integer )
				retVal = (Integer)obj;
		}
		return retVal;
	}

	
	//
	// Does a countQuery first, then does the query with "SELECT TOP
	// count fields"
	//
	private List<IInfoObject> safeQuery( String fields, String table, String whereCondition )
	{
		return safeQuery( fields, table, whereCondition, "" );
	}
	
	protected List<IInfoObject> safeQuery( String fields, String table, String whereCondition, String orderBy )
	{
		// A count of 250 gives SELECT TOP 250 SI_ID, ... FROM CI_INFOOBJECTS WHERE
		// SI_KIND='Folder'; a count of 0 sends the query with no TOP clause.
		Integer userCount = countQuery( table, whereCondition );
		String queryString = "SELECT ";

		if ( userCount > 0 )
			queryString += "TOP " + userCount + " ";
		queryString += fields;
		queryString += " FROM " + table;
		if ( whereCondition != null && whereCondition.length() > 0 )
			queryString += " WHERE " + whereCondition;
		if ( orderBy != null && orderBy.length() > 0 )
			queryString += " ORDER BY " + orderBy;
		
		// get the data
		IInfoObjects userObjs = rawQuery( queryString );
		if ( userObjs != null )
		{
			int size = userObjs.size();
			// Both sizes are only logged for debugging; the result does not depend on them.
			int resultSize = userObjs.getResultSize();

			BLIB.DBG_DEBUG.log(logger, "Query resultSet: size()=" + size + " ResultSize()=" + resultSize);
		}
		// toList turns a null result into an empty list, so callers cannot tell a failed query
		// from one with no matches.
		return toList( userObjs );
	}
	
	
	/**
	 * Runs a single query with no count step or TOP clause and returns its first row, or null when
	 * the query fails or matches nothing.
	 */
	private IInfoObject findFirstObject( String fields, String table, String whereCondition )
	{
		String queryString = "SELECT " + fields + " FROM " + table;
		if ( whereCondition != null && whereCondition.length() > 0 )
			queryString += " WHERE " + whereCondition;
		
		IInfoObjects aList = rawQuery( queryString );
		if ( aList != null && aList.size() > 0 )
			return (IInfoObject)aList.get( 0 );
		else
			return null;
	}
	
	
	
	
	
	// ----------------------------------------------------------------------
	// public interface to get single properties from either an InfoObject
	// or an IProperties
	// ----------------------------------------------------------------------

	
	
	
	public Object getProperty( IInfoObject same, Object propName ) 
	{
		Object retVal = null;
		// same must be non-null; the result is null when the object has no property bag or lacks
		// the property.
		IProperties props = same.properties();
		if (props != null)
			retVal = getProperty( props, propName );
		return retVal;
	}
	
	
	
	public Object getProperty( IProperties props, Object propName ) 
	{
		Object retVal = null;
		// propName is an Object so that both field names and the integer indices used by
		// getPropertyValues can be looked up.
		IProperty prop = props.getProperty( propName );
		if ( prop != null )
			retVal = prop.getValue();
		return retVal;
	}
	
	
	//
	// adds the values of the indexed entries of an IProperties to a
	// java Collection of plain Objects.  The Objects are easiest to
	// query compared to a IProperties or IProperty
	//
	public void getPropertyValues( IProperties props, Collection<Object> values )
	{
		if ( props != null )
		{
			// SI_TOTAL gives the number of entries, stored under keys 1 through SI_TOTAL; with
			// SI_TOTAL 3 the values at 1, 2 and 3 are added, nulls included, and with no SI_TOTAL
			// nothing is added.
			Integer count = (Integer)getProperty( props, "SI_TOTAL" );
			
			// index is 1 based
			for ( Integer ndx = 1; count != null && ndx <= count; ndx++ )
				values.add( getProperty( props, ndx ) );
		}
	}

	
	//
	// this is another method for converting an IProperties to a Map.
	//
	public Map<String, Object> getPropertyValues( IProperties props )
	{
		Map<String, Object> retVals = new HashMap<String, Object>();
		if ( props != null )
		{
			Integer count = (Integer)getProperty( props, "SI_TOTAL" );
			
			// index is 1 based
			for ( Integer ndx = 1; count != null && ndx <= count; ndx++ )
			{
				Object aProp = getProperty( props, ndx );
				// Only entries that are nested bags contribute, each as its SI_NAME mapped to its
				// SI_VALUE; other entries are dropped, and a repeated name keeps the last value
				// seen.
				if ( aProp instanceof IProperties )
				{
					IProperties adProp = (IProperties)aProp;
					retVals.put( (String)getProperty( adProp, "SI_NAME" ), getProperty( adProp, "SI_VALUE" ) );
				}
			}
		}
		return retVals;
	}
	
	
	private List<IInfoObject> toList( IInfoObjects objs ) 
	{
		// Always returns a new list, empty when the query result is null.
		List<IInfoObject> retVals = new ArrayList<IInfoObject>();
		if ( objs != null )
		{
			for ( Iterator objIter = objs.iterator(); objIter.hasNext(); )
			{
				IInfoObject aObj = (IInfoObject)objIter.next();
				retVals.add( aObj );
			}
		}
		return retVals;
	}
	
	
	// ----------------------------------------------------------------------
	// Now these public query* methods just call the above methods
	// ----------------------------------------------------------------------
	
	public IInfoObject queryInfoObjectById( int idVal ) 
	{
		// Fetches only the common fields of one object; a missing id gives null.
		// queryAppObjectById below does the same against CI_APPOBJECTS.
		return findFirstObject( COMMON_PROPERTIES, "CI_INFOOBJECTS", "SI_ID" + "='" + idVal + "'" );
	}
	
	
	public IInfoObject queryAppObjectById( int idVal ) 
	{
		return findFirstObject( COMMON_PROPERTIES, "CI_APPOBJECTS", "SI_ID" + "='" + idVal + "'" );
	}
	
	
	public List<IInfoObject> queryAllApplicationFolders() 
	{
		return safeQuery( FOLDER_PROPERTIES, "CI_APPOBJECTS", "SI_KIND" + "='" + BOKIND_FOLDER + "'" );
	}
	
	
	// this is what we use to find the root universe folder.
	public IInfoObject queryRootUniverseFolder() 
	{
		// Matched by parent id 95, kind Folder and a fixed SI_CUID; null when nothing matches.
		Integer unvParentId = new Integer(95);
		return findFirstObject( FOLDER_PROPERTIES, "CI_APPOBJECTS", 
			"SI_PARENTID" + "='" + unvParentId.toString() + "' AND " + "SI_KIND" + "='" + BOKIND_FOLDER + "' AND SI_CUID='AWcPjwbDdBxPoXPBOUCsKkk'" );
	}


	public IInfoObject queryRootEnterpriseFolder() 
	{
		// Here the fixed id 23 is matched against SI_ID itself, not against the parent id.
		Integer unvParentId = new Integer(23);
		return findFirstObject( FOLDER_PROPERTIES, "CI_INFOOBJECTS", 
			"SI_ID" + "='" + unvParentId.toString() + "' AND " + "SI_KIND" + "='" + BOKIND_FOLDER + "'");
	}
	
	//
	// folders directly below the root enterprise folder
	//
	public List<IInfoObject> queryAllFirstLevelEnterpriseFolders() 
	{
		// Only direct children of object 23 whose kind is Folder are returned; deeper subfolders
		// are not.
		Integer unvParentId = new Integer(23);
		return safeQuery( FOLDER_PROPERTIES, "CI_INFOOBJECTS", 
			"SI_PARENTID" + "='" + unvParentId.toString() + "' AND " + 
			"SI_KIND" + "='" + BOKIND_FOLDER + "'" );
	}
	

	public IInfoObject queryRootFavoriteFolder() 
	{
		// Fetches the single Folder object whose SI_ID is 18, or null.
		Integer unvParentId = new Integer(18);
		return findFirstObject( FOLDER_PROPERTIES, "CI_INFOOBJECTS",
				"SI_ID" + "='" + unvParentId.toString() + "' AND " + "SI_KIND" + "='" + BOKIND_FOLDER + "'" );
	}
	
	
	public List<IInfoObject> queryAllFavoriteFolders() 
	{
		// The OR accepts plain Folder objects anywhere in CI_INFOOBJECTS as well as
		// FavoritesFolder objects.
		return safeQuery( FOLDER_PROPERTIES, "CI_INFOOBJECTS",
				"SI_KIND" + "='" + BOKIND_FOLDER + "' OR " +	"SI_KIND" + "='" + BOKIND_FAVORITE_FOLDER + "'" );
	}


	// needed to query all folders in enterprise.
	public List<IInfoObject> queryAllEnterpriseFolders() 
	{
		return safeQuery( FOLDER_PROPERTIES, "CI_INFOOBJECTS", "SI_KIND" + "='" + BOKIND_FOLDER + "'" );
	}
	

	public IInfoObject queryRootConnectionFolder() 
	{
		// Uses the same parent id as queryRootUniverseFolder and differs from it only by the
		// SI_CUID it requires.
		Integer unvParentId = new Integer(95);
		return findFirstObject( FOLDER_PROPERTIES, "CI_APPOBJECTS", 
			"SI_PARENTID" + "='" + unvParentId.toString() + "' AND " + "SI_KIND" + "='" + BOKIND_FOLDER + "' AND SI_CUID='AZVXOgKIBEdOkiXzUuybja4'" );
	}
	

	// Get all Connection objects for a folder.
	// these find both of the two kinds of Connection objects used by
	// BusinessObjects.
	public List<IInfoObject> queryConnectionsInFolder( int parentId ) 
	{
		// The parentheses keep the OR inside the parent filter: parentId 500 gives SI_PARENTID=500
		// AND (SI_KIND='MetaData.DataConnection' OR SI_KIND='CCIS.DataConnection' ).
		return safeQuery( CONNECTION_PROPERTIES, "CI_APPOBJECTS", "SI_PARENTID" + "=" + parentId + 
			" AND (" + "SI_KIND" + "='" + BOKIND_CONNECTION + "'" +
			" OR " + "SI_KIND" + "='" + BOKIND_RDB_CONNECTION + "' )" );
	}


	// Get all OLAP Connection objects for a folder.
	public List<IInfoObject> queryOlapConnectionsInFolder( int parentId ) 
	{
		// Requests the OLAP-specific fields such as server, cube, provider and catalog captions
		// for CommonConnection objects under one parent.
		return safeQuery( OLAP_CONNECTION_PROPERTIES, "CI_APPOBJECTS", "SI_PARENTID" + "=" + parentId + 
			" AND " + "SI_KIND" + "='" + BOKIND_OLAP_CONNECTION + "'" );
	}
	
	
	// query to get all inbox objects.
	public List<IInfoObject> queryInboxes() 
	{
		// Inboxes are read with the folder field list, so each one carries SI_PATH.
		return safeQuery( FOLDER_PROPERTIES, "CI_INFOOBJECTS", "SI_KIND" + "='" + BOKIND_INBOX + "'" );
	}

	
	// returns a list of Shortcut IInfoObject's.
	public List<IInfoObject> queryShortcuts() 
	{
		// Adds the target fields so that each shortcut can be followed to the object it points at.
		return safeQuery( SHORTCUT_PROPERTIES, "CI_INFOOBJECTS", "SI_KIND" + "='" + BOKIND_SHORTCUT + "'" );
	}
	
	
	public List<IInfoObject> queryAllObjectPackages() 
	{
		// Object packages are read with the folder field list.
		return safeQuery( FOLDER_PROPERTIES, "CI_INFOOBJECTS", "SI_KIND" + "='" + BOKIND_OBJECT_PACKAGE + "'" );
	}
	
	// Query all Categories of the given kind
	public List<IInfoObject> queryAllCategories( String category ) 
	{
		// The kind string goes into the quoted condition exactly as given; the category fields add
		// SI_DOCUMENTS.
		return safeQuery( CATEGORY_PROPERTIES, "CI_INFOOBJECTS", "SI_KIND" + "='" + category + "'" );
	}
	
	
	//
	// explicitly for Desktop Intelligence documents, including
	// their SI_DOCTYPE and SI_FILES.
	//
	public List<IInfoObject> queryAllDeskiDocuments() 
	{
		// Extends the document fields with SI_DOCTYPE and SI_FILES and keeps only rows whose
		// SI_INSTANCE is 0.
		return safeQuery( DOCUMENT_PROPERTIES + ", SI_DOCTYPE, SI_FILES", 
			"CI_INFOOBJECTS", "SI_KIND" + "='" + BOKIND_DESKI + "' AND " + "SI_INSTANCE" + "=0" );
	}


	
	
	//
	// explicitly for Crystal Reports.
	//
	public List<IInfoObject> queryAllCrystalDocuments() 
	{
		// Adds the relational and common connection fields, again limited to rows whose
		// SI_INSTANCE is 0.
		return safeQuery( DOCUMENT_PROPERTIES + ", " + 
			"SI_RELATIONAL_CONNECTION" + ", " + 
			"SI_DOC_COMMON_CONNECTION",
			"CI_INFOOBJECTS", 
			"SI_KIND" + "='" + BOKIND_CRYSTAL + "' AND " + 
			"SI_INSTANCE" + "=0" );
	}
	
	
	//
	// explicitly for Webi Reports
	//
	public List<IInfoObject> queryAllWebiDocuments() 
	{
		// The Webi field list is built in two steps: common connection first, then
		// SI_WEBI_DOC_PROPERTIES.
		String props = DOCUMENT_PROPERTIES + ", " + "SI_DOC_COMMON_CONNECTION";
		return safeQuery( props + ", " + "SI_WEBI_DOC_PROPERTIES", "CI_INFOOBJECTS", "SI_KIND" + "='" + BOKIND_WEBI + "' AND " + "SI_INSTANCE" + "=0" );
	}
	

	public List<IInfoObject> queryAllAnalyticDocuments() 
	{
		// Analytic documents add SI_DATA to the document fields.
		return safeQuery( 
			DOCUMENT_PROPERTIES + ", " + 
			"SI_DATA", 
			"CI_INFOOBJECTS", "SI_KIND" + "='" + BOKIND_ANALYTIC + "' AND " + "SI_INSTANCE" + "=0" );
	}


	public List<IInfoObject> queryAllUniverses() 
	{
		// Universes are read from CI_APPOBJECTS with their data connection and core and derived
		// universe links.
		return safeQuery( COMMON_PROPERTIES + ", "	+
			"SI_DATACONNECTION" 	+
		  ", "	+ "SI_COREUNIVERSE"	 	+
		  ", "	+ "SI_DERIVEDUNIVERSE", 
			
			"CI_APPOBJECTS", "SI_KIND" + "='" + BOKIND_UNIVERSE + "'" );
	}
	

	// the "And SI_SPECIFIC_KIND='DSL.Universe'" condition keeps other
	// DSL metadata files out of the result.
	public List<IInfoObject> queryAllDslUniverses() 
	{
		return safeQuery( DSL_UNIVERSE_PROPERTIES, "CI_APPOBJECTS", "SI_KIND" + "='" + BOKIND_DSL_UNIVERSE + "' And SI_SPECIFIC_KIND='DSL.Universe'" );
	}
	
	
	public List<IInfoObject> queryAllDashboards() 
	{
		// Dashboard pages bring SI_CHILDREN and SI_DASHBOARD_LEVEL along, so the page tree can be
		// rebuilt without further queries.
		return safeQuery( DASHBOARDS_PROPERTIES, "CI_INFOOBJECTS", "SI_KIND" + "='" + BOKIND_DASHBOARD_PAGE + "'" );
	}
	
		
	
	// finds all the files of kind "Excel" in the repository.
	public List<IInfoObject> queryAllExcel() 
	{
		return safeQuery( EXCEL_PROPERTIES, "CI_INFOOBJECTS", "SI_KIND" + "='" + BOKIND_EXCEL + "'" );
	}

	
	// ----------------------------------------------------------------------
	// misc utility
	// ----------------------------------------------------------------------        
	
	public void debugExc( SDKException se ) 
	{
		// Logs at debug level only; rawQuery pairs this with the EXCEPTION message log.
		String errMsg = se.toString();
		BLIB.DBG_DEBUG.log(logger, "Debug: caughtException: " + errMsg);
	}
	
	
}
