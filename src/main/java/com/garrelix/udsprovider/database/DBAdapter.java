/*
 * Wraps a SQLite database named UDSprovider with four tables of TEXT columns: main services,
 * sub-services, sub-service specifications and stored bookings. A caller constructs it, calls
 * open() to get the writable handle in db, uses the insert, get, update and delete methods, then
 * calls close(). Every read runs Select * and takes columns by position, so each depends on the
 * column order in the matching CREATE string. DatabaseHelper creates all four tables on the first
 * open and drops and recreates them when DATABASE_VERSION rises.
 */
package com.garrelix.udsprovider.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garrelix.udsprovider.GetSet.GetBookingListData;

import java.util.ArrayList;
import java.util.HashMap;

public class DBAdapter {

    public static final String TABLE_subService = "subService";
    public static final String TABLE_MainService = "MainService";
    public static final String TABLE_subServiceAndSpecification = "subServiceAndSpecification";
    public static final String TABLE_storebackgrounddata = "storebackgrounddata";
    private static final String KEY_specificationId = "specificationId";
    private static final String KEY_quantity = "quantity";
    private static final String KEY_price = "price";

    private static final String KEY_subServiceName = "subServiceName";
    private static final String KEY_specificationName = "specificationName";
    private static final String KEY_subServiceId = "subServiceId";

    /**
     * The insert methods never set _id; SQLite fills it from AUTOINCREMENT.
     */
    private static final String KEY_RLOC_ID = "_id";
    private static final String KEY_customerBookingStartTime = "customerBookingStartTime";
    /**
     * Points at the locId column, so insertstorebackgrounddatadetail stores getBookingRemarks()
     * under locId.
     */
    private static final String KEY_bookingRemarks = "locId";

    private static final String KEY_orderType = "orderType";
    private static final String KEY_serviceDateTime = "serviceDateTime";
    private static final String KEY_customerBookingEndTime = "customerBookingEndTime";
    private static final String KEY_serviceBookingId = "serviceBookingId";
    private static final String KEY_serviceName = "serviceName";
    private static final String KEY_customerName = "customerName";
    private static final String KEY_customerMobileNo = "customerMobileNo";
    private static final String KEY_providerId = "providerId";
    private static final String KEY_bookingQuote = "bookingQuote";
    private static final String KEY_customerId = "customerId";
    private static final String KEY_bookingStatus = "bookingStatus";
    private static final String KEY_bookingDate = "bookingDate";
    private static final String KEY_customerLatitude = "customerLatitude";
    private static final String KEY_serviceId = "serviceId";
    private static final String KEY_customerLongitude = "customerLongitude";


    /**
     * Column order fixes the cursor positions used by GetsubServiceAndSpecification, from 0
     * specificationId to 6 subServiceId. IF NOT EXISTS lets the statement run on a file that
     * already has the table.
     */
    private static final String TABLE_CREATE_subServiceAndSpecification =
            "Create table IF NOT EXISTS subServiceAndSpecification( " +
                    "specificationId TEXT, " +
                    "quantity TEXT, " +
                    "price TEXT, " +
                    "orderType TEXT, " +
                    "subServiceName TEXT, " +
                    "specificationName TEXT, " +
                    "subServiceId TEXT " + ");";

    /**
     * No IF NOT EXISTS and no key, so duplicate rows are allowed. Positions 0 to 4 are read back
     * by GetSubServiceData and getsubservicebyid.
     */
    private static final String TABLE_CREATE_subService =
            "create table subService (mainsubserviceId TEXT," +
                    "havesubService TEXT," +
                    "subServiceName TEXT," +
                    "parentId TEXT," +
                    "subServiceId TEXT);";

    /**
     * serviceId is plain TEXT with no uniqueness. Inserting the same id twice gives two rows, and
     * updateservice or deleteServiceWithID then acts on both.
     */
    private static final String TABLE_CREATE_MainService =
            "create table MainService (serviceId TEXT," +
                    "serviceImage TEXT," +
                    "serviceName TEXT," +
                    "havesubService TEXT);";

    /**
     * The only table with an integer key, so _id grows with each call to
     * insertstorebackgrounddatadetail. No method here reads this table back.
     */
    private static final String TABLE_CREATE_storebackgrounddata = "Create table IF NOT EXISTS storebackgrounddata( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " customerBookingStartTime TEXT,"
            + " locId TEXT,"
            + " orderType TEXT,"
            + " serviceDateTime TEXT,"
            + " customerBookingEndTime TEXT,"

            + " serviceBookingId TEXT,"
            + " serviceName TEXT,"
            + " customerName TEXT,"
            + " customerMobileNo TEXT,"

            + " providerId TEXT,"
            + " bookingQuote TEXT,"
            + " customerId TEXT,"
            + " bookingStatus TEXT,"
            + " bookingDate TEXT,"
            + " customerLatitude TEXT,"
            + " serviceId TEXT,"
            + " customerLongitude TEXT "
            + ");";
    private static final String DATABASE_NAME = "UDSprovider";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
     * recreates all four tables and loses the stored rows.
     */
    private static final int DATABASE_VERSION = 1;
    private final Context context;
    private DatabaseHelper DBHelper;
    /**
     * Null until open() is called; every query and write method uses it, so open() must come
     * first.
     */
    private SQLiteDatabase db;

    public DBAdapter(Context ctx) {
        this.context = ctx;
        // Only builds the helper; no database file is opened or created until open().
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * Returns the new rowid, or -1 if SQLiteDatabase.insert fails. orderType is not set here, so
     * it stays NULL in the new row.
     */
    public long insertsubServiceAndSpecificationdetail(
            String subServiceName, String specificationId, String quantity,
            String price, String specificationName, String subServiceId
    ) {

        ContentValues initialvalues = new ContentValues();

        initialvalues.put(KEY_specificationId, specificationId);
        initialvalues.put(KEY_quantity, quantity);
        initialvalues.put(KEY_price, price);

        initialvalues.put(KEY_subServiceName, subServiceName);
        initialvalues.put(KEY_specificationName, specificationName);
        initialvalues.put(KEY_subServiceId, subServiceId);

        return db.insert(TABLE_subServiceAndSpecification, null, initialvalues);
    }
    /**
     * Copies one booking into a new storebackgrounddata row, taking the mobile number from the
     * public customerMobileNo field instead of a getter. Returns the rowid, or -1 on failure.
     */
    public long insertstorebackgrounddatadetail(GetBookingListData booking) {

        ContentValues initialvalues = new ContentValues();

        initialvalues.put(KEY_customerBookingStartTime,
                booking.getCustomerBookingStartTime());
        initialvalues.put(KEY_bookingRemarks, booking.getBookingRemarks());
        initialvalues.put(KEY_orderType, booking.getOrderType());
        initialvalues.put(KEY_serviceDateTime, booking.getServiceDateTime());
        initialvalues.put(KEY_customerBookingEndTime,
                booking.getCustomerBookingEndTime());


        initialvalues.put(KEY_serviceBookingId, booking.getServiceBookingId());
        initialvalues.put(KEY_customerName, booking.getCustomerName());
        initialvalues.put(KEY_customerMobileNo,booking.customerMobileNo);
        initialvalues.put(KEY_providerId, booking.getProviderId());


        initialvalues.put(KEY_bookingQuote, booking.getBookingQuote());
        initialvalues.put(KEY_customerId, booking.getCustomerId());
        initialvalues.put(KEY_bookingStatus, booking.getBookingStatus());
        initialvalues.put(KEY_bookingDate, booking.getBookingDate());


        initialvalues.put(KEY_customerLatitude, booking.getCustomerLatitude());
        initialvalues.put(KEY_serviceId, booking.getServiceId());
        initialvalues.put(KEY_customerLongitude, booking.getCustomerLongitude());

        return db.insert(TABLE_storebackgrounddata, null, initialvalues);
    }

    public ArrayList<HashMap<String, String>> GetsubServiceAndSpecification() {
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        Cursor c = db.rawQuery("Select * from " + TABLE_subServiceAndSpecification, null);
        // On an empty table moveToFirst() returns false and getCount() is 0, so the loop is
        // skipped and an empty list is returned.
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("specificationId", c.getString(0));
            map.put("quantity", c.getString(1));
            map.put("price", c.getString(2));
            // column 3 is orderType
            map.put("subServiceName", c.getString(4));
            map.put("specificationName", c.getString(5));
            map.put("subServiceId", c.getString(6));

            data.add(map);
            c.moveToNext();
        }
        c.close();
        return data;
    }

    /**
     * The rowid from insert is ignored, so the caller gets no result.
     */
    public void insertSubServiceDetail(String mainsubserviceId, String havesubService, String subServiceName, String parentId, String subServiceId) {
        ContentValues initialvalues = new ContentValues();
        initialvalues.put("mainsubserviceId", mainsubserviceId);
        initialvalues.put("havesubService", havesubService);
        initialvalues.put("subServiceName", subServiceName);
        initialvalues.put("parentId", parentId);
        initialvalues.put("subServiceId", subServiceId);
        db.insert(TABLE_subService, null, initialvalues);
    }


    public boolean deleteServiceWithID(long id) {

        // The id is concatenated into the clause, e.g. id 12 gives serviceId=12. Returns true when
        // at least one row was removed, false when none matched.
        return db.delete(TABLE_MainService, "serviceId" + "=" + id, null) > 0;

    }

    public boolean deletesubservicewithid(long id) {

        // Same shape as deleteServiceWithID, but matches subService rows on mainsubserviceId;
        // every row sharing that value is removed.
        return db.delete(TABLE_subService, "mainsubserviceId" + "=" + id, null) > 0;

    }


    public boolean deleteall(String tablename) {
        // A null where clause removes every row, and the result is false for a table that was
        // already empty. tablename goes into the SQL as given, so pass one of the TABLE_
        // constants.
        return db.delete(tablename, null, null) > 0;
    }

    /**
     * Same rows as getservicedata, returned as maps keyed by column name instead of ServiceData
     * objects.
     */
    public ArrayList<HashMap<String, String>> GetServicedata() {
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        Cursor c = db.rawQuery("Select * from " + TABLE_MainService, null);
        c.moveToFirst();
        // Positions 0 to 3 follow the column order in TABLE_CREATE_MainService.
        for (int i = 0; i < c.getCount(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("serviceId", c.getString(0));
            map.put("serviceImage", c.getString(1));
            map.put("serviceName", c.getString(2));
            map.put("havesubService", c.getString(3));
            data.add(map);
            c.moveToNext();
        }
        c.close();
        return data;
    }

    public ArrayList<HashMap<String, String>> GetSubServiceData() {
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        Cursor c = db.rawQuery("Select * from " + TABLE_subService, null);
        c.moveToFirst();
        // Positions 0 to 4 follow the column order in TABLE_CREATE_subService.
        for (int i = 0; i < c.getCount(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("mainsubserviceId", c.getString(0));
            map.put("havesubService", c.getString(1));
            map.put("subServiceName", c.getString(2));
            map.put("parentId", c.getString(3));
            map.put("subServiceId", c.getString(4));
            data.add(map);
            c.moveToNext();
        }
        c.close();
        return data;
    }

    public boolean updateSubService(String mainsubserviceId, String havesubService, String subServiceName, String parentId, String subServiceId) {
        ContentValues initialvalues = new ContentValues();
        initialvalues.put("mainsubserviceId", mainsubserviceId);
        initialvalues.put("havesubService", havesubService);
        initialvalues.put("subServiceName", subServiceName);
        initialvalues.put("parentId", parentId);
        initialvalues.put("subServiceId", subServiceId);
        // Matches on mainsubserviceId and rewrites all five columns of every matching row with the
        // given values. For example, two rows sharing id 3 both end up identical. Returns true if
        // any row changed.
        return db.update(TABLE_subService, initialvalues, "mainsubserviceId" + "=?",
                new String[]{String.valueOf(mainsubserviceId)}) > 0;


    }

    public boolean updateservice(String serviceId, String serviceImage, String serviceName, String havesubService) {
        ContentValues initialvalues = new ContentValues();

        initialvalues.put("serviceId", serviceId);
        initialvalues.put("serviceImage", serviceImage);
        initialvalues.put("serviceName", serviceName);
        initialvalues.put("havesubService", havesubService);
        // Keyed on serviceId, and the same value is written back into the row. Returns true when
        // at least one MainService row was updated.
        return db.update(TABLE_MainService, initialvalues, "serviceId" + "=?",
                new String[]{String.valueOf(serviceId)}) > 0;
    }

    public ArrayList<ServiceData> getservicedata() {

        ArrayList<ServiceData> data = new ArrayList<ServiceData>();
        // Cursor positions 0 to 3 follow the column order in TABLE_CREATE_MainService.
        Cursor c = db.rawQuery("Select * from " + TABLE_MainService, null);
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            ServiceData serviceData = new ServiceData();
            serviceData.setServiceId(c.getString(0));
            serviceData.setServiceImage(c.getString(1));
            serviceData.setServiceName(c.getString(2));
            serviceData.setHavesubService(c.getString(3));
            data.add(serviceData);
            c.moveToNext();
        }
        c.close();
        return data;
    }

    /**
     * Filters on mainsubserviceId, not on subServiceId. The positions follow TABLE_CREATE_subService: 4
     * is subServiceId and 1 is havesubService.
     */
    public ArrayList<SubServiceData> getsubservicebyid(String serviceid) {
        ArrayList<SubServiceData> databyid = new ArrayList<SubServiceData>();
        // serviceid is passed as a bound argument, so it is compared as text and needs no quoting.
        Cursor c = db.rawQuery("Select * from subService where mainsubserviceId=?",
                new String[]{String.valueOf(serviceid)});
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            SubServiceData subServiceData = new SubServiceData();
            subServiceData.setMainsubserviceId(c.getString(0));
            subServiceData.setSubServiceId(c.getString(4));
            subServiceData.setParentId(c.getString(3));
            subServiceData.setSubServiceName(c.getString(2));
            subServiceData.setHavesubService(c.getString(1));
            databyid.add(subServiceData);
            c.moveToNext();
        }
        c.close();
        return databyid;

    }

    public long insertservicedetail(String serviceId, String serviceImage,
                                    String serviceName, String havesubService) {
        // Logs the id at error level on each call. No check for an existing serviceId is made, and
        // the method returns the rowid or -1 on failure.
        Log.e("System out", "in adapter prod_code " + serviceId);
        ContentValues initialvalues = new ContentValues();
        initialvalues.put("serviceId", serviceId);
        initialvalues.put("serviceImage", serviceImage);
        initialvalues.put("serviceName", serviceName);
        initialvalues.put("havesubService", havesubService);
        return db.insert(TABLE_MainService, null, initialvalues);
    }

    public DBAdapter open() throws SQLException {
        // On the first run this triggers DatabaseHelper.onCreate. Returning this allows new
        // DBAdapter(ctx).open() in one expression, and SQLException propagates if the database
        // cannot be opened.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closes the helper's database, but db still refers to it, so open() is needed again
        // before further calls.
        DBHelper.close();
    }

    /**
     * Opens the UDSprovider file at DATABASE_VERSION and builds the schema from the CREATE
     * strings.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs once, when the database file is first created, and makes all four tables in one
            // pass.
            db.execSQL(TABLE_CREATE_subService);
            db.execSQL(TABLE_CREATE_MainService);
            db.execSQL(TABLE_CREATE_storebackgrounddata);
            db.execSQL(TABLE_CREATE_subServiceAndSpecification);


        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("System out", "Upgrading database from version " + oldVersion
                    + " to " + newVersion + ", which will destroy all old data");
            // Drops every table before calling onCreate, so an upgrade discards all data instead
            // of migrating it.
            db.execSQL("DROP TABLE IF EXISTS subService");
            db.execSQL("DROP TABLE IF EXISTS MainService");
            db.execSQL("DROP TABLE IF EXISTS storebackgrounddata");
            db.execSQL("DROP TABLE IF EXISTS subServiceAndSpecification");

            onCreate(db);
        }
    }
}
