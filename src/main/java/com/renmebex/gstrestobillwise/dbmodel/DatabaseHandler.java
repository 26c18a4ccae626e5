/*
 * Defines the app's local SQLite schema as column-name constants and builds it through Android's
 * SQLiteOpenHelper. The helper calls onCreate when the database file is new, and onUpgrade when
 * the file's stored version is below DATABASE_VERSION. onCreate creates the tables and seeds fixed
 * rows: payment modes, an account type, two customers, an admin level and that level's permission
 * list. The tables cover products, categories, units, taxes, users, invoices with their lines and
 * line taxes, customers, company info, settings, accounting, restaurant tables and orders, GST
 * taxes and archive copies of the invoice tables. onUpgrade walks a fall-through switch on the old
 * version, so a version-1 file passes through both of its steps. The public constants are the
 * column names stored on disk, so changing a string changes queries but not tables that already
 * exist.
 */
package com.renmebex.gstrestobillwise.dbmodel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Subclasses SQLiteOpenHelper, which opens the file lazily on the first getReadableDatabase or
 * getWritableDatabase call and then decides whether onCreate or onUpgrade must run. Both run
 * inside a transaction the helper opens, so an SQL error thrown from either rolls that step back
 * and leaves the stored version unchanged.
 */
public class DatabaseHandler extends SQLiteOpenHelper{
    // Database Version
    private static final int DATABASE_VERSION = 3;
    // Database Name
    private static final String DATABASE_NAME = "gstrestosbillwisedb";

    /**
     * Generic id column name; in the shown code only the payment mode table is built with it.
     */
    public static final String KEY_ID = "id";

    // Product Table
    public static final String TABLE_PRODUCT = "tbl_products";
    /**
     * Column names for tbl_products. Many tables reuse the same strings ("id", "isactive",
     * "syncsts"), which SQLite allows because column names are scoped per table. A join over two
     * such tables must qualify them with the table name, or SQLite reports an ambiguous column.
     */
    public static final String KEY_PRODUCT_ID = "id";
    /**
     * Declared COLLATE NOCASE in onCreate, so equality tests and ORDER BY on this column ignore
     * ASCII letter case: 'Tea' and 'tea' compare equal.
     */
    public static final String KEY_PRODUCT_NAME = "productname";
    public static final String KEY_CATEGORY_ID = "prodcategory";
    public static final String KEY_QUANTITY = "quantity";
    public static final String KEY_BARCODE = "barcode";
    /**
     * Both price columns are declared DOUBLE, which SQLite maps to REAL affinity. Amounts are
     * therefore stored as binary floating point: 10.1 is kept as the nearest double, not as an
     * exact decimal.
     */
    public static final String KEY_PURCHASE_PRICE = "purchaseprice";
    public static final String KEY_SELLING_PRICE = "sellprice";
    public static final String KEY_PROD_IMAGE_FILE_NAME = "imagename";
    /**
     * Unit id held as a plain INTEGER; onCreate declares no foreign key from this column to
     * tbl_units.
     */
    public static final String KEY_UNIT_ID = "produnit";
    /**
     * The same "syncsts" string names an INTEGER column in the category, unit and tax tables as
     * well; each table holds its own value.
     */
    public static final String KEY_PROD_SYNC_STS = "syncsts";
    /**
     * Product dates are plain TEXT. SQLite applies no date format, so sorting by this column
     * compares strings in whatever form the caller wrote them.
     */
    public static final String KEY_PROD_DATE = "proddate";
    // Prodcategory
    public static final String TABLE_PRODCATEGORY = "tbl_prodcategory";
    /**
     * Category key; onCreate declares it INTEGER PRIMARY KEY, so it aliases the rowid.
     */
    public static final String KEY_PRODCATEGORY_ID = "id";
    public static final String KEY_CATEGORY_NAME = "categoryname";
    /**
     * Declared TEXT. Seeded rows in other tables of this class store 'Yes' in their isactive
     * columns, and nothing in the schema restricts the value.
     */
    public static final String KEY_IS_ACTIVE = "isactive";
    public static final String KEY_CATEGORY_SYNC_STATUS = "syncsts";
    /**
     * Plain INTEGER column with no key or reference declared on it; units and taxes carry a column
     * with the same name.
     */
    public static final String KEY_CATEGORY_CUID = "cuid";

    // Units
    public static final String TABLE_UNITS = "tbl_units";
    /**
     * Id column of tbl_units, named by this constant rather than a unit-specific one; it resolves
     * to "id" like most other tables.
     */
    public static final String KEY_MODE_ID = "id";
    public static final String KEY_UNIT_TYPE = "unit_type";
    /**
     * Resolves to the same "isactive" string as the other tables' active flags.
     */
    public static final String KEY_IS__ACTIVE = "isactive";
    public static final String KEY_UNIT_SYNC_STATUS = "syncsts";
    public static final String KEY_UNIT_CUID = "cuid";

    //Taxes
    public static final String TABLE_TAX = "tbl_tax";
    /**
     * Tax key, referenced by tbl_product_tax through its tax_id foreign key.
     */
    public static final String KEY_TAX_ID = "id";
    public static final String KEY_TAX_TYPE = "tax_type";
    /**
     * Declared DOUBLE. tbl_product_tax and tbl_invoice_trans_taxes each have a column with this
     * same "tax_value" name, but the schema links none of them.
     */
    public static final String KEY_TAX_VALUE = "tax_value";
    public static final String KEY_TAX_IS_ACTIVE = "isactive";
    public static final String KEY_TAX_SYNC_STATUS = "syncsts";
    public static final String KEY_TAX_CUID = "cuid";

    //Payement Mode
    public static final String TABLE_PAYMENT_MODE = "payment_mode";
    /**
     * The stored column name is exactly this string. Changing the value would make queries miss
     * the column in files that already exist, because no upgrade step renames it.
     */
    public static final String KEY_PAYMENTMODE = "paymenytmode";
    public static final String KEY_ISACTIVESTATE = "isactive";

    // Table Account
    public static final String TABLE_ACCOUNTTYPE = "tbl_accounttype";
    /**
     * Account type key; onCreate seeds row 1 as 'Customer'.
     */
    public static final String KEY_ACC_ID = "id";
    public static final String KEY_ACCOUNT_TYPE = "acc_type";
    public static final String KEY_ISACTIVE = "isactive";

    //Users
    public static final String TABLE_USER = "tbl_users";
    public static final String KEY_FIRST_NAME = "userfname";
    public static final String KEY_LAST_NAME = "userlname";
    /**
     * userlevel is an INTEGER. The level table seeds level 1 as 'admin', but no foreign key ties
     * this column to it.
     */
    public static final String KEY_LEVEL = "userlevel";
    public static final String KEY_USER_ID = "id";
    /**
     * Declared COLLATE NOCASE, so a lookup for 'Admin' also matches a stored 'admin'.
     */
    public static final String KEY_USER_NAME = "username";
    public static final String KEY_USER_PASSWORD = "userpass";
    public static final String KEY_USER_DATE = "userdate";
    /**
     * onCreate lays out the user columns in a different order from these constants: id, first
     * name, last name, level, age, username, password, date. Any positional INSERT must follow
     * that CREATE order, not the order here.
     */
    public static final String KEY_USER_AGE = "userage";

    // Invoice table
    public static final String TABLE_INVOICE = "tbl_invoice";
    /**
     * The invoice key column is "invoiceid", not "id". The line-item table's foreign key names
     * this constant, so the two must change together.
     */
    public static final String KEY_INV_ID = "invoiceid";
    public static final String KEY_INV_DATE = "invoiedate";
    public static final String KEY_INV_CUST_ID = "custid";
    public static final String KEY_INV_TOTAL = "invoicetotal";
    public static final String KEY_INV_AMNT_IN_WORDS = "amntinwords";
    public static final String KEY_INV_CASHCREDIT = "cashcredit";
    public static final String KEY_INV_NOTES = "notes";
    public static final String KEY_INV_SALES_PERSON = "salesperson";
    public static final String KEY_INV_SERVICE_CHARGE ="servicecharge";
    /**
     * onCreate declares this column's type as the two words "flag INTEGER". SQLite accepts
     * multi-word type names and, because the name contains "INT", gives the column integer
     * affinity; the archive copy declares plain INTEGER.
     */
    public static final String KEY_INV_ISGST_TAX ="isGST";
    /**
     * Tax id stored on the invoice as a plain INTEGER with no foreign key.
     */
    public static final String KEY_INV_GST_TAX_ID ="taxid";
    public static final String KEY_INV_CGST_TAX ="cgst";
    public static final String KEY_INV_SGST_TAX ="sgst";
    public static final String KEY_INV_GRAND_TOTAL ="invoicegrandtotal";
    public static final String KEY_INV_TABLE_ID ="tableid";
    /**
     * invoicenumber is TEXT. A file created at version 1 lacks it until onUpgrade's case 1 adds
     * it, and rows that existed before then hold NULL in it.
     */
    public static final String KEY_INV_INVOICE_NUMBER ="invoicenumber";

    // Accounting  table
    public static final String TABLE_ACCOUNTING = "tbl_accounting";
    public static final String KEY_ACCOUNTING_ID = "id";
    /**
     * Invoice id of the accounting entry; onCreate declares no foreign key on it, only on custid.
     */
    public static final String KEY_ACCOUNTING_INVOICE_ID = "invid";
    public static final String KEY_ACCOUNTING_TRAN_NARR = "narration";
    public static final String KEY_ACCOUNTING_DATE = "date";
    public static final String KEY_ACCOUNTING_CUST_ID = "custid";
    public static final String KEY_ACCOUNTING_AMOUNT = "amount";
    /**
     * Declared VARCHAR, which gives TEXT affinity, so an integer 2 written here is stored as the
     * text '2'.
     */
    public static final String KEY_ACCOUNTING_PAY_TYPE = "paymenttype";
    //invoicetransactions
    public static final String TABLE_ACCOUNT_TRAN = "tbl_invoice_transaction";
    /**
     * Invoice line key. tbl_invoice_trans_taxes points at it through invoice_trans_id.
     */
    public static final String KEY_ACT_TRAN_ID = "id";
    /**
     * Parent invoice id; onCreate declares it a foreign key to tbl_invoice.invoiceid.
     */
    public static final String KEY_ACT_TRAN_INV_ID = "invid";
    public static final String KEY_ACT_TRAN_PRODUCT_ID = "productid";
    public static final String KEY_ACT_TRAN_QUANTITY = "quantity";
    public static final String KEY_ACT_TRAN_UNIT_PRICE = "unitprice";
    public static final String KEY_ACT_TRAN_TOTAL = "total";
    /**
     * discount and taxamount are per-line DOUBLE columns. The schema does not derive total from
     * quantity, unit price, discount or tax, so it stores whatever the caller computed.
     */
    public static final String KEY_ACT_TRAN_Discount ="discount";
    public static final String KEY_ACT_TRAN_TAX_AMOUNT ="taxamount";

    //archioe invoicetransactions
    public static final String TABLE_ARCHIE_ACCOUNT_TRAN = "tbl_archie_invoice_transaction";
    /**
     * Archive line columns carry an "archie_" prefix, so their names never match the live table's.
     * In onCreate both tables list their columns in the same order, which is what a positional
     * copy between them relies on.
     */
    public static final String KEY_ARCHIE_TRAN_ID = "archie_id";
    public static final String KEY_ARCHIE_ACT_TRAN_INV_ID = "archie_invid";
    public static final String KEY_ARCHIE_ACT_TRAN_PRODUCT_ID = "archie_productid";
    public static final String KEY_ARCHIE_ACT_TRAN_QUANTITY = "archie_quantity";
    public static final String KEY_ARCHIE_ACT_TRAN_UNIT_PRICE = "archie_unitprice";
    public static final String KEY_ARCHIE_ACT_TRAN_TOTAL = "archie_total";
    public static final String KEY_ARCHIE_ACT_TRAN_Discount ="archie_discount";
    public static final String KEY_ARCHIE_ACT_TRAN_TAX_AMOUNT ="archie_taxamount";

    // Customers Table..
    public static final String TABLE_CUSTOMER = "tbl_customers";
    /**
     * Customer key, declared AUTOINCREMENT. Accounting rows point at it through custid.
     */
    public static final String KEY_CUST_ID = "id";
    public static final String KEY_CUST_FNAME = "custfname";
    public static final String KEY_CUST_LNAME = "custlname";
    public static final String KEY_CUST_GENDER = "custgender";
    public static final String KEY_CUST_EMAIL = "custemail";
    public static final String KEY_CUST_CONTACT = "custcontact";
    public static final String KEY_CUST_ADD1 = "custadd1";
    public static final String KEY_CUST_ADD2 = "custadd2";
    public static final String KEY_CUST_CITY = "custcity";
    public static final String KEY_CUST_PIN = "custpincode";
    public static final String KEY_CUST_STATE = "custstate";
    /**
     * accounttype is an INTEGER with no foreign key. The two seeded customers do not set it, so it
     * is NULL for them.
     */
    public static final String KEY_CUST_ACC_TYP = "accounttype";
    public static final String KEY_CUST_DATE = "custdate";

    // Company Information..
    public static final String TABLE_COMPANY_INFO = "tbl_company_info";
    /**
     * The company table's key column is "cuid", not "id", and it is AUTOINCREMENT.
     */
    public static final String KEY_COM_INFO_ID = "cuid";
    public static final String KEY_COM_INFO_CMP_NAME = "companyname";
    public static final String KEY_COM_INFO_ADD1 = "add1";
    public static final String KEY_COM_INFO_ADD2 = "add2";
    public static final String KEY_COM_INFO_PHONE = "phone";
    public static final String KEY_COM_INFO_MOBILE = "mobile";
    public static final String KEY_COM_INFO_EMAIL = "email";
    public static final String KEY_COM_INFO_FAX = "fax";
    public static final String KEY_COM_INFO_URL = "url";
    public static final String KEY_COM_INFO_VAT = "vat";
    public static final String KEY_COM_INFO_PAN = "pan";
    public static final String KEY_COM_INFO_GST = "gst";
    public static final String KEY_COM_INFO_TAGLINE = "tagline";
    public static final String KEY_COM_INFO_LOGO = "logo";
    public static final String KEY_COM_INFO_NAME = "name";
    public static final String KEY_COM_INFO_LNAME = "lname";
    public static final String KEY_COM_INFO_USERNAME = "username";
    public static final String KEY_COM_INFO_ACTIVATION_KEY = "activationkey";
    /**
     * status is the only INTEGER among the company columns; every other one is VARCHAR, so TEXT
     * affinity.
     */
    public static final String KEY_COM_INFO_STATUS = "status";
    public static final String KEY_COM_INFO_PAYMENT_TYPE = "paymenttype";
    public static final String KEY_COM_INFO_DISTRIBUTOR = "distributor";
    /**
     * The three date columns are VARCHAR. They compare as text, so their order follows the string
     * form the caller stored.
     */
    public static final String KEY_COM_INFO_REGISTER_DATE = "registerdate";
    public static final String KEY_COM_INFO_PAYMENT_DATE = "paymentdate";
    public static final String KEY_COM_INFO_VALIDITY_DATE = "validitydate";


    // level categories
    public static final String TABLE_LEVELCATEGORY = "tbl_levelcategory";
    /**
     * Level key; onCreate seeds level 1 as 'admin', and the permission rows reference it.
     */
    public static final String KEY_LEVEL_ID = "id";
    public static final String KEY_LEVEL_NAME = "levelname";
    /**
     * The active flag in the level table uses the distinct name "isactive1".
     */
    public static final String KEY_ISACTIVE1 = "isactive1";

    // App setting..
    public static final String TABLE_SETTING = "tbl_setting";
    /**
     * Setting key, declared AUTOINCREMENT. Settings are stored one property per row, as name and
     * value.
     */
    public static final String KEY_SETTING_ID = "id";
    public static final String KEY_SETTING_PRO_NAME = "propertyname";
    public static final String KEY_SETTING_PRO_VAL = "propertyvalue";
    public static final String KEY_SETTING_DISP_POS = "displayposition";
    /**
     * displayposition and displayorder are VARCHAR, so sorting on them compares text: '10' sorts
     * before '2'.
     */
    public static final String KEY_SETTING_DIS_ORDER = "displayorder";
    public static final String KEY_SETTING_SHOW_IN_BILL = "showinbill";

    //Permission table
    public static final String TABLE_SETUSER_PERMISSION = "tbl_setuser_permission";
    /**
     * Level id of a permission row; onCreate declares it a foreign key to tbl_levelcategory.id.
     */
    public static final String KEY_SET_USER_PERMISSION_LEVELID = "userlevelId";
    public static final String KEY_SET_USER_PERMISSION_LEVELNAME = "userlevename";
    public static final String KEY_SET_USER_PERMISSION_ACTIVITY = "activities";
    /**
     * The access column's stored name is exactly this string; the seeded rows put 'Yes' in it.
     */
    public static final String KEY_SET_USER_PERMISSION_ACCESS = "perission";

    // Product Tax Table
    public static final String TABLE_PRODUCT_TAX = "tbl_product_tax";
    /**
     * Links a product to a tax. Both product_id and tax_id are declared foreign keys.
     */
    public static final String KEY_PRODUCT_TAX_ID = "id";
    public static final String KEY_PRODUCT_TAX_PRODUCT_ID = "product_id";
    public static final String KEY_PRODUCT_TAX_TAX_ID = "tax_id";
    /**
     * A per-product tax value held next to tax_id. The schema does not keep it in step with
     * tbl_tax.tax_value.
     */
    public static final String KEY_PRODUCT_TAX_TAX_VALUE = "tax_value";

    //invoice transaction taxes table
    public static final String TABLE_INVOICE_TRANSACTION_TAXES = "tbl_invoice_trans_taxes";
    public static final String KEY_INVOICE_TRANSACTION_TAXES_ID = "id";
    public static final String KEY_INVOICE_TRANSACTION__TAXES_TAX_ID = "tax_id";
    public static final String KEY_INVOICE_TRANSACTION_TAXES_TAX_AMOUNT = "tax_value";
    /**
     * Points at the invoice line (tbl_invoice_transaction.id) that this tax amount belongs to.
     */
    public static final String KEY_TABLE_INVOICE_TRANSACTION_TAXES_ID = "invoice_trans_id";

    //Resto tables
    public static final String TABLE_RESTO_TABLES = "tbl_resto_tables";
    /**
     * Restaurant table key. Orders reference it through table_id.
     */
    public static final String KEY_RESTO_TABLE_ID = "id";
    public static final String KEY_RESTO_TABLE_TABLE_NAME = "tablename";
    public static final String KEY_RESTO_ISACTIVE = "isactive";

    //Resto orders
    public static final String TABLE_ORDER = "tbl_tables_orders";
    /**
     * Order key, AUTOINCREMENT, so ids of deleted orders are not handed out again.
     */
    public static final String KEY_ORDER_ID = "id";
    public static final String KEY_ORDER_TABLE_ID = "table_id";
    public static final String KEY_ORDER_PRODUCT_ID = "product_id";
    public static final String KEY_ORDER_PRODUCT_DISCOUNT = "product_discount";
    public static final String KEY_ORDER_PRODUCT_QUANTITY = "product_quantity";
    /**
     * total_price, gst_tax and service_tax are stored as given; the schema computes none of them
     * from quantity or discount.
     */
    public static final String KEY_ORDER_TOTAL_PRICE = "total_price";
    public static final String KEY_ORDER_GST_TAX = "gst_tax";
    public static final String KEY_ORDER_SERVICE_TAX = "service_tax";

    //GST taxes
    public static final String TABLE_GST_TAXES = "tbl_gst_taxes";
    /**
     * The GST tax key column is "tax_id", an INTEGER PRIMARY KEY without AUTOINCREMENT. SQLite
     * column names are case-insensitive, so "CGST" and "cgst" name the same column.
     */
    public static final String KEY_GST_TAXES_ID = "tax_id";
    public static final String KEY_GST_TAXES_NAME = "tax_name";
    public static final String KEY_GST_TAXES_CGST = "CGST";
    public static final String KEY_GST_TAXES_SGST = "SGST";

    //Archied Invoice
    public static final String TABLE_ARCHIE_INVOICE = "tbl_archie_invoice";
    /**
     * Archive invoice key. onCreate and upgrade case 2 build the same column list, in the same
     * order as the live invoice table from onCreate.
     */
    public static final String KEY_ARCHIE_ID = "archie_id";
    public static final String KEY_ARCHIE_INV_DATE = "archie_invoiedate";
    public static final String KEY_ARCHIE_INV_CUST_ID = "archie_custid";
    public static final String KEY_ARCHIE_INV_TOTAL = "archie_invoicetotal";
    public static final String KEY_ARCHIE_INV_AMNT_IN_WORDS = "archie_amntinwords";
    public static final String KEY_ARCHIE_INV_CASHCREDIT = "archie_cashcredit";
    public static final String KEY_ARCHIE_INV_NOTES = "archie_notes";
    public static final String KEY_ARCHIE_INV_SALES_PERSON = "archie_salesperson";
    public static final String KEY_ARCHIE_INV_SERVICE_CHARGE ="archie_servicecharge";
    public static final String KEY_ARCHIE_INV_ISGST_TAX ="archie_isGST";
    public static final String KEY_ARCHIE_INV_GST_TAX_ID ="archie_taxid";
    public static final String KEY_ARCHIE_INV_CGST_TAX ="archie_cgst";
    public static final String KEY_ARCHIE_INV_SGST_TAX ="archie_sgst";
    public static final String KEY_ARCHIE_INV_GRAND_TOTAL ="archie_invoicegrandtotal";
    public static final String KEY_ARCHIE_INV_TABLE_ID ="archie_tableid";
    public static final String KEY_ARCHIE_INV_INVOICE_NUMBER ="archie_invoicenumber";

    //Archived taxes
    public static final String TABLE_ARCHIE_INVOICE_TRANSACTION_TAXES = "tbl_archie_invoice_trans_taxes";
    /**
     * Archive line-tax columns follow the live tax table's order: id, line id, tax id, amount.
     */
    public static final String KEY_ARCHIE_INVOICE_TRANSACTION_TAXES_ID = "archie_id";
    public static final String KEY_ARCHIE_INVOICE_TRANSACTION__TAXES_TAX_ID = "archie_tax_id";
    public static final String KEY_ARCHIE_INVOICE_TRANSACTION_TAXES_TAX_AMOUNT = "archie_tax_value";
    public static final String KEY_ARCHIE_TABLE_INVOICE_TRANSACTION_TAXES_ID = "archie_invoice_trans_id";

    /**
     * Open orders per restaurant table. Each row ties a table id to a product id, and both have
     * foreign keys. onCreate and the version 2 upgrade both run it.
     */
    private static final String CREATE_TABLE_ORDER = "CREATE TABLE IF NOT EXISTS "+TABLE_ORDER +
            "(" +
            KEY_ORDER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            KEY_ORDER_TABLE_ID +" INTEGER, "+
            KEY_ORDER_PRODUCT_ID +" INTEGER, "+
            KEY_ORDER_PRODUCT_DISCOUNT +" DOUBLE, "+
            KEY_ORDER_PRODUCT_QUANTITY +" DOUBLE, "+
            KEY_ORDER_TOTAL_PRICE +" DOUBLE, "+
            KEY_ORDER_GST_TAX +" DOUBLE, "+
            KEY_ORDER_SERVICE_TAX +" DOUBLE"+
            ", FOREIGN KEY ("+KEY_ORDER_TABLE_ID +") REFERENCES "+TABLE_RESTO_TABLES+"("+KEY_RESTO_TABLE_ID+")"+
            ", FOREIGN KEY ("+KEY_ORDER_PRODUCT_ID +") REFERENCES "+TABLE_PRODUCT+"("+KEY_PRODUCT_ID+")"+
            ")";

    /**
     * Passes a null CursorFactory, so queries return SQLite's default cursors. Building the helper
     * does not open the file; that waits until the first get…Database call.
     */
    public DatabaseHandler(Context context) {
        // The name and version chosen here decide whether the helper later calls onCreate (no
        // file) or onUpgrade (stored version lower).
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the helper finds no database file, inside the helper's transaction: either
     * all tables and seed rows land or none do. IF NOT EXISTS keeps any table that already exists,
     * but the seed INSERTs carry fixed keys such as payment mode 1, so running this method on a
     * populated file fails at the first duplicate key.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creating Product Table...
        String CREATE_PRODUCT_TABLE = "CREATE TABLE  IF NOT EXISTS " + TABLE_PRODUCT +
                "(" + KEY_PRODUCT_ID + " INTEGER PRIMARY KEY, "+
                KEY_PRODUCT_NAME + " TEXT  COLLATE NOCASE, " +
                KEY_CATEGORY_ID + " INTEGER, " +
                KEY_QUANTITY + " DOUBLE, " +
                KEY_BARCODE + " TEXT, " +
                KEY_PURCHASE_PRICE + " DOUBLE, " +
                KEY_SELLING_PRICE + " DOUBLE, " +
                KEY_PROD_IMAGE_FILE_NAME + " TEXT, " +
                KEY_UNIT_ID + " INTEGER, " +
                KEY_PROD_SYNC_STS + " INTEGER, " +
                KEY_PROD_DATE + " TEXT )";
        // Product id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid. An
        // insert that omits it gets max(id)+1, which can reuse the id of a deleted highest row.
        db.execSQL(CREATE_PRODUCT_TABLE);

        // Creating Prod Category Table..
        String CREATE_PRODCATEGORY_TABLE = "CREATE TABLE  IF NOT EXISTS " + TABLE_PRODCATEGORY +
                "(" +
                KEY_PRODCATEGORY_ID + " INTEGER PRIMARY KEY, " +
                KEY_CATEGORY_NAME + " TEXT  COLLATE NOCASE, " +
                KEY_IS_ACTIVE + " TEXT, " +
                KEY_CATEGORY_CUID + " INTEGER, " +
                KEY_CATEGORY_SYNC_STATUS + " INTEGER " +
                ")";
        // Category table; its name column is NOCASE.
        db.execSQL(CREATE_PRODCATEGORY_TABLE);

        // Creating Units Table..
        String CREATE_UNITS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_UNITS +
                "(" +
                KEY_MODE_ID + " INTEGER PRIMARY KEY, " +
                KEY_UNIT_TYPE + " TEXT COLLATE NOCASE, " +
                KEY_IS__ACTIVE + " TEXT, " +
                KEY_UNIT_CUID + " INTEGER, " +
                KEY_UNIT_SYNC_STATUS + " INTEGER " +
                ")";
        // Units table, with the same shape as categories: id, a NOCASE name, isactive, cuid and
        // syncsts.
        db.execSQL(CREATE_UNITS_TABLE);

        // Creating Tax Table..
        String CREATE_TAX_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_TAX +
                "(" +
                KEY_TAX_ID + " INTEGER PRIMARY KEY, " +
                KEY_TAX_TYPE + " TEXT COLLATE NOCASE, " +
                KEY_TAX_VALUE + " DOUBLE, " +
                KEY_TAX_IS_ACTIVE + " TEXT, " +
                KEY_TAX_CUID + " INTEGER, " +
                KEY_TAX_SYNC_STATUS + " INTEGER " +
                ")";
        // Tax table. Its id is the target of tbl_product_tax's tax_id foreign key.
        db.execSQL(CREATE_TAX_TABLE);

        // Creating Payement Mode...
        String CREATE_TABLE_PAYMENTMODE = "CREATE TABLE IF NOT EXISTS " + TABLE_PAYMENT_MODE +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY, " +
                KEY_PAYMENTMODE + " TEXT, " +
                KEY_ISACTIVESTATE + " TEXT )";
        // Payment mode table, keyed by the generic "id" column.
        db.execSQL(CREATE_TABLE_PAYMENTMODE);

        // The seed inserts give values by position with no column list, so they rely on the CREATE
        // order just above: id, mode, isactive. They yield rows 1 Cash, 2 Credit and 3 Cheque, all
        // active.
        String INSERT_CASH = "INSERT INTO "+TABLE_PAYMENT_MODE+" VALUES (1,'Cash','Yes')";
        db.execSQL(INSERT_CASH);
        String INSERT_CREDIT = "INSERT INTO "+TABLE_PAYMENT_MODE+" VALUES (2,'Credit','Yes')";
        db.execSQL(INSERT_CREDIT);
        String INSERT_CHEQUE = "INSERT INTO "+TABLE_PAYMENT_MODE+" VALUES (3,'Cheque','Yes')";
        db.execSQL(INSERT_CHEQUE);

        // Creating Account Type Table...
        String CREATE_TABLE_ACCOUNTTYPE = "CREATE TABLE IF NOT EXISTS " + TABLE_ACCOUNTTYPE +
                "(" +
                KEY_ACC_ID + " INTEGER PRIMARY KEY, " +
                KEY_ACCOUNT_TYPE + " TEXT, " +
                KEY_ISACTIVE + " TEXT )";
        // Account type table.
        db.execSQL(CREATE_TABLE_ACCOUNTTYPE);


        // Seeds account type 1 as 'Customer', again by position: id, type, isactive.
        String CREATE_TABLE_ACCOUNTTYPE1 = "INSERT INTO "+TABLE_ACCOUNTTYPE+" VALUES (1,'Customer','Yes')";
        db.execSQL(CREATE_TABLE_ACCOUNTTYPE1);


        // Creating Users Table...
        String CREATE_USERS_TABLE = "CREATE TABLE  IF NOT EXISTS " + TABLE_USER +
                "(" +
                KEY_USER_ID + " INTEGER PRIMARY KEY, " +
                KEY_FIRST_NAME + " TEXT, " +
                KEY_LAST_NAME + " TEXT, " +
                KEY_LEVEL + " INTEGER, " +
                KEY_USER_AGE + " INTEGER, " +
                KEY_USER_NAME + " TEXT COLLATE NOCASE, " +
                KEY_USER_PASSWORD + " TEXT, " +
                KEY_USER_DATE + " TEXT )";
        // Users table, created empty; no user row is seeded here.
        db.execSQL(CREATE_USERS_TABLE);

        // Creating Invoice table...
        String CREATE_INVOICES_TABLE = "CREATE TABLE  IF NOT EXISTS " + TABLE_INVOICE +
                "(" + KEY_INV_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_INV_INVOICE_NUMBER + " TEXT, "+
                KEY_INV_DATE + " TEXT, " +
                KEY_INV_CUST_ID + " INTEGER, " +
                KEY_INV_TOTAL + " REAL, " +
                KEY_INV_AMNT_IN_WORDS + " TEXT, " +
                KEY_INV_CASHCREDIT + " INTEGER, " +
                KEY_INV_NOTES + " TEXT, " +
                KEY_INV_SALES_PERSON + " TEXT, " +
                KEY_INV_SERVICE_CHARGE + " REAL, " +
                KEY_INV_ISGST_TAX + " flag INTEGER, " +
                KEY_INV_GST_TAX_ID + " INTEGER, " +
                KEY_INV_CGST_TAX + " DOUBLE, " +
                KEY_INV_SGST_TAX + " DOUBLE, " +
                KEY_INV_GRAND_TOTAL + " REAL, " +
                KEY_INV_TABLE_ID + " INTEGER "+
                ")";
        // Invoice table. invoiceid is AUTOINCREMENT, so a deleted invoice's id is never reused,
        // and SQLite tracks the highest id given out in sqlite_sequence.
        db.execSQL(CREATE_INVOICES_TABLE);

        // Creating InvoiceTransaction Table...
        String CREATE_ACCOUNT_TRANS_TABLE = "CREATE TABLE  IF NOT EXISTS " + TABLE_ACCOUNT_TRAN +
                "(" +
                KEY_ACT_TRAN_ID + " INTEGER PRIMARY KEY, " +
                KEY_ACT_TRAN_INV_ID + " INTEGER, " +
                KEY_ACT_TRAN_PRODUCT_ID + " INTEGER, " +
                KEY_ACT_TRAN_QUANTITY + " DOUBLE, " +
                KEY_ACT_TRAN_UNIT_PRICE + " DOUBLE, " +
                KEY_ACT_TRAN_TOTAL + " DOUBLE, " +
                KEY_ACT_TRAN_Discount + " DOUBLE, " +
                KEY_ACT_TRAN_TAX_AMOUNT + " DOUBLE, " +
                "FOREIGN KEY (" + KEY_ACT_TRAN_INV_ID +  ") REFERENCES " +  TABLE_INVOICE + "(" + KEY_INV_ID + ")" +
                ")";
        db.execSQL(CREATE_ACCOUNT_TRANS_TABLE);

        // Creating Customer Table...
        String CREATE_CUSTOMER_TABLE = "CREATE TABLE  IF NOT EXISTS " + TABLE_CUSTOMER +
                "(" +
                KEY_CUST_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
                KEY_CUST_FNAME + " VARCHAR, " +
                KEY_CUST_LNAME + " VARCHAR, " +
                KEY_CUST_GENDER + " VARCHAR, " +
                KEY_CUST_EMAIL + " VARCHAR, " +
                KEY_CUST_CONTACT + " VARCHAR, " +
                KEY_CUST_ADD1 + " VARCHAR, " +
                KEY_CUST_ADD2 + " VARCHAR, " +
                KEY_CUST_CITY + " VARCHAR, " +
                KEY_CUST_PIN + " VARCHAR, " +
                KEY_CUST_ACC_TYP + " INTEGER, " +
                KEY_CUST_DATE + " TEXT " +
                ")";
        // Customer table. All the text fields are VARCHAR, so TEXT affinity, and the key is
        // AUTOINCREMENT.
        db.execSQL(CREATE_CUSTOMER_TABLE);

        // Inserting default customer records...
        String INSERT_DEFAULT_CUSTOMER_TABLE = "INSERT INTO "+TABLE_CUSTOMER+"("+KEY_CUST_ID+", "+KEY_CUST_FNAME+", "+KEY_CUST_LNAME+", "+KEY_CUST_CONTACT+") VALUES (0,' ',' ','')";
        // Inserts a placeholder customer with explicit id 0, blank first and last names and an
        // empty contact. Every other customer column is left NULL.
        db.execSQL(INSERT_DEFAULT_CUSTOMER_TABLE);


        String INSERT_WALKING_CUSTOMER_TABLE = "INSERT INTO "+TABLE_CUSTOMER+"("+KEY_CUST_FNAME+", "+KEY_CUST_LNAME+", "+KEY_CUST_CONTACT+") VALUES ('Walkin','Customer','0000000000')";
        // No id is given, so AUTOINCREMENT assigns one above the largest used so far. After the
        // id-0 row that is 1, so on a fresh file the walk-in customer is id 1.
        db.execSQL(INSERT_WALKING_CUSTOMER_TABLE);

        // Creating Company Information Table...
        String CREATE_COMPANY_INFO_TABLE = "CREATE TABLE  IF NOT EXISTS " + TABLE_COMPANY_INFO +
                "(" +
                KEY_COM_INFO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
                KEY_COM_INFO_CMP_NAME + " VARCHAR , " +
                KEY_COM_INFO_ADD1 + " VARCHAR, " +
                KEY_COM_INFO_ADD2 + " VARCHAR, " +
                KEY_COM_INFO_PHONE + " VARCHAR, " +
                KEY_COM_INFO_MOBILE + " VARCHAR, " +
                KEY_COM_INFO_EMAIL + " VARCHAR, " +
                KEY_COM_INFO_FAX + " VARCHAR, " +
                KEY_COM_INFO_URL + " VARCHAR, " +
                KEY_COM_INFO_VAT + " VARCHAR, " +
                KEY_COM_INFO_PAN + " VARCHAR, " +
                KEY_COM_INFO_GST + " VARCHAR, " +
                KEY_COM_INFO_TAGLINE + " VARCHAR, " +
                KEY_COM_INFO_LOGO + " VARCHAR, " +
                KEY_COM_INFO_NAME + " VARCHAR , " +
                KEY_COM_INFO_LNAME + " VARCHAR , " +
                KEY_COM_INFO_USERNAME + " VARCHAR, " +
                KEY_COM_INFO_ACTIVATION_KEY + " VARCHAR, " +
                KEY_COM_INFO_STATUS + " INTEGER, " +
                KEY_COM_INFO_PAYMENT_TYPE + " VARCHAR, " +
                KEY_COM_INFO_DISTRIBUTOR + " VARCHAR, " +
                KEY_COM_INFO_REGISTER_DATE + " VARCHAR, " +
                KEY_COM_INFO_PAYMENT_DATE + " VARCHAR, " +
                KEY_COM_INFO_VALIDITY_DATE + " VARCHAR " +
                " )";
        // Company info table, created empty. Its key column is cuid, AUTOINCREMENT.
        db.execSQL(CREATE_COMPANY_INFO_TABLE);

        // Creating User Level Table...
        String CREATE_USER_LEVEL_TABLE = "CREATE TABLE  IF NOT EXISTS " + TABLE_LEVELCATEGORY +
                "(" +
                KEY_LEVEL_ID + " INTEGER PRIMARY KEY, " +
                KEY_LEVEL_NAME + " TEXT  COLLATE NOCASE, " +
                KEY_ISACTIVE1 + " TEXT " +
                ")";
        // User level table; the level name is NOCASE.
        db.execSQL(CREATE_USER_LEVEL_TABLE);
        // Seeds level 1 'admin'. The permission rows below all use level id 1, so they belong to
        // this row.
        String INSERT_USER_LEVEL_TABLE = "INSERT INTO "+TABLE_LEVELCATEGORY+" VALUES (1,'admin','Yes')";
        db.execSQL(INSERT_USER_LEVEL_TABLE);


        String CREATE_SETTING_TABLE = "CREATE TABLE  IF NOT EXISTS " + TABLE_SETTING +
                "(" +
                KEY_SETTING_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                KEY_SETTING_PRO_NAME + " VARCHAR , " +
                KEY_SETTING_PRO_VAL + " VARCHAR, " +
                KEY_SETTING_DISP_POS + " VARCHAR, " +
                KEY_SETTING_DIS_ORDER + " VARCHAR " +
                ")";
        // Settings table, created empty; settings are stored one property per row.
        db.execSQL(CREATE_SETTING_TABLE);


        String CREATE_TABLE_ACCOUNTING = "CREATE TABLE  IF NOT EXISTS "+TABLE_ACCOUNTING+
                "(" +
                KEY_ACCOUNTING_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                KEY_ACCOUNTING_INVOICE_ID +" INTEGER , "+
                KEY_ACCOUNTING_TRAN_NARR +" VARCHAR , "+
                KEY_ACCOUNTING_DATE+" VARCHAR , "+
                KEY_ACCOUNTING_CUST_ID + " INTEGER, "+
                KEY_ACCOUNTING_AMOUNT+" DOUBLE, "+
                KEY_ACCOUNTING_PAY_TYPE+ " VARCHAR ,"+
                "FOREIGN KEY ("+KEY_ACCOUNTING_CUST_ID + ") REFERENCES "+TABLE_CUSTOMER+"("+KEY_CUST_ID+")"+
                ")";

        // Accounting table. Only custid carries a foreign key, to the customers' id.
        db.execSQL(CREATE_TABLE_ACCOUNTING);

        String CREATE_TABLE_PERMISSION = "CREATE TABLE  IF NOT EXISTS "+TABLE_SETUSER_PERMISSION+
                "(" +
                 KEY_SET_USER_PERMISSION_LEVELID +" INTEGER ,"+
                KEY_SET_USER_PERMISSION_LEVELNAME +" VARCHAR , "+
                KEY_SET_USER_PERMISSION_ACTIVITY +" VARCHAR , "+
                KEY_SET_USER_PERMISSION_ACCESS+" VARCHAR, "+
                "FOREIGN KEY (" + KEY_SET_USER_PERMISSION_LEVELID +  ") REFERENCES " +  TABLE_LEVELCATEGORY + "(" + KEY_LEVEL_ID + ")" +
                ")";

        // Permission table. It has no primary key or unique constraint, so the same level and
        // activity can appear in more than one row.
        db.execSQL(CREATE_TABLE_PERMISSION);

        // The level id is written as the string '1'. The column's INTEGER affinity converts it, so
        // the stored value is the integer 1 and matches level 1.
        String INSERT_USER_PERMISSION_TABLE1 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Add Product','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE1);
        String INSERT_USER_PERMISSION_TABLE2 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Edit Product','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE2);
        String INSERT_USER_PERMISSION_TABLE3 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Delete Product','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE3);
        String INSERT_USER_PERMISSION_TABLE4 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Add/Edit Category','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE4);
        String INSERT_USER_PERMISSION_TABLE5 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Add/Edit Unit','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE5);
        String INSERT_USER_PERMISSION_TABLE6 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Add/Edit Tax','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE6);
        String INSERT_USER_PERMISSION_TABLE7 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Import/Export Products','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE7);
        String INSERT_USER_PERMISSION_TABLE8 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Create Invoice','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE8);
        String INSERT_USER_PERMISSION_TABLE9 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Edit Invoice','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE9);
        String INSERT_USER_PERMISSION_TABLE10 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Add/Edit Tables','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE10);
        String INSERT_USER_PERMISSION_TABLE10_1 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Expense Management','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE10_1);
        // Together with the three customer rows that follow, this is one of the four activities
        // that upgrade case 1 leaves out and case 2 adds.
        String INSERT_USER_PERMISSION_TABLE10_2 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Reset Invoices','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE10_2);
        String INSERT_USER_PERMISSION_TABLE10_3 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Invoice Header Footer','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE10_3);
        String INSERT_USER_PERMISSION_TABLE10_4 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Add Customer','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE10_4);
        String INSERT_USER_PERMISSION_TABLE10_5 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Edit Customer','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE10_5);
        String INSERT_USER_PERMISSION_TABLE10_6 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Delete Customer','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE10_6);
        String INSERT_USER_PERMISSION_TABLE11 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Add Employee','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE11);
        String INSERT_USER_PERMISSION_TABLE12 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Edit Employee','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE12);
        String INSERT_USER_PERMISSION_TABLE13 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Delete Employee','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE13);
        String INSERT_USER_PERMISSION_TABLE14 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Add Edit Level','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE14);
        String INSERT_USER_PERMISSION_TABLE15 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Backup And Restore','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE15);
        String INSERT_USER_PERMISSION_TABLE16 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Dashboard','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE16);
        String INSERT_USER_PERMISSION_TABLE17 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Balance Report','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE17);
        String INSERT_USER_PERMISSION_TABLE18 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Stock Report','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE18);
        String INSERT_USER_PERMISSION_TABLE19 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','General Sales Report','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE19);
        String INSERT_USER_PERMISSION_TABLE20 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Product Sales Report','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE20);
        String INSERT_USER_PERMISSION_TABLE21 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Tax Report','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE21);
        String INSERT_USER_PERMISSION_TABLE22 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','GST Tax Report','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE22);
        String INSERT_USER_PERMISSION_TABLE23 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Expenses Report','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE23);
        String INSERT_USER_PERMISSION_TABLE24 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Company Information Setting','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE24);
        String INSERT_USER_PERMISSION_TABLE25 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Import GST Taxes','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE25);
        String INSERT_USER_PERMISSION_TABLE26 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Other Setting','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE26);
        String INSERT_USER_PERMISSION_TABLE27 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Sync Company Information','Yes')";
        db.execSQL(INSERT_USER_PERMISSION_TABLE27);
        String INSERT_USER_PERMISSION_TABLE28 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','My License','Yes')";
        // That makes 34 permission rows, all 'Yes', for level 1. The upgrade path from version 1
        // ends with the same 34 activities, only in a different row order.
        db.execSQL(INSERT_USER_PERMISSION_TABLE28);

        String CREATE_TABLE_PRODUCT_TAX = "CREATE TABLE  IF NOT EXISTS "+TABLE_PRODUCT_TAX+
                "(" +
                KEY_PRODUCT_TAX_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                KEY_PRODUCT_TAX_PRODUCT_ID +" INTEGER , "+
                KEY_PRODUCT_TAX_TAX_ID +" INTEGER, "+
                KEY_PRODUCT_TAX_TAX_VALUE+" DOUBLE, "+
                "FOREIGN KEY ("+KEY_PRODUCT_TAX_PRODUCT_ID +") REFERENCES "+TABLE_PRODUCT+"("+KEY_PRODUCT_ID+")"+
                ",FOREIGN KEY ("+KEY_PRODUCT_TAX_TAX_ID +") REFERENCES "+TABLE_TAX+"("+KEY_TAX_ID+")"+
                ")";
        // Product tax links carry two foreign keys, to products and to taxes.
        db.execSQL(CREATE_TABLE_PRODUCT_TAX);
        // Prints the generated SQL to standard output, which Android sends to logcat.
        System.out.println(" product TAX TAble"+CREATE_TABLE_PRODUCT_TAX);

        String CREATE_TABLE_INVOICE_TRANSACTION_TAXES = "CREATE TABLE IF NOT EXISTS "+TABLE_INVOICE_TRANSACTION_TAXES +
                "(" +
                KEY_INVOICE_TRANSACTION_TAXES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                KEY_TABLE_INVOICE_TRANSACTION_TAXES_ID +" INTEGER , "+
                KEY_INVOICE_TRANSACTION__TAXES_TAX_ID +" INTEGER, "+
                KEY_INVOICE_TRANSACTION_TAXES_TAX_AMOUNT+" DOUBLE, "+
                "FOREIGN KEY ("+KEY_TABLE_INVOICE_TRANSACTION_TAXES_ID+") REFERENCES "+TABLE_ACCOUNT_TRAN+"("+KEY_ACT_TRAN_ID+")"+
                ")";
        // Line-tax table, with a foreign key to the invoice line table's id.
        db.execSQL(CREATE_TABLE_INVOICE_TRANSACTION_TAXES);

        String CREATE_TABLE_RESTO_TABLES = "CREATE TABLE IF NOT EXISTS "+TABLE_RESTO_TABLES +
                "(" +
                KEY_RESTO_TABLE_ID + " INTEGER PRIMARY KEY, " +
                KEY_RESTO_TABLE_TABLE_NAME +" TEXT, "+
                KEY_RESTO_ISACTIVE +" TEXT "+
                ")";
        // Restaurant tables. SQLite does not check at CREATE time that a foreign key's target
        // table exists, so creating the orders table after this one is not a requirement.
        db.execSQL(CREATE_TABLE_RESTO_TABLES);

        System.out.println("query :: "+CREATE_TABLE_ORDER);
        // Shares the statement defined in CREATE_TABLE_ORDER, so a fresh file and an upgraded one
        // get the same orders table.
        db.execSQL(CREATE_TABLE_ORDER);

        //GST Taxes
        String CREATE_TABLE_GST_TAXES = "CREATE TABLE IF NOT EXISTS "+TABLE_GST_TAXES +
                "(" +
                KEY_GST_TAXES_ID + " INTEGER PRIMARY KEY, " +
                KEY_GST_TAXES_NAME +" TEXT, "+
                KEY_GST_TAXES_CGST +" DOUBLE, "+
                KEY_GST_TAXES_SGST +" DOUBLE "+
                ")";
        // GST tax table, created empty; its key column is tax_id.
        db.execSQL(CREATE_TABLE_GST_TAXES);

          // Creating Archied Invoice table...
     String archieInvoice = "CREATE TABLE  IF NOT EXISTS " + TABLE_ARCHIE_INVOICE +
                "(" + KEY_ARCHIE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_ARCHIE_INV_INVOICE_NUMBER + " TEXT, "+
                KEY_ARCHIE_INV_DATE + " TEXT, " +
                KEY_ARCHIE_INV_CUST_ID + " INTEGER, " +
                KEY_ARCHIE_INV_TOTAL + " REAL, " +
                KEY_ARCHIE_INV_AMNT_IN_WORDS + " TEXT, " +
                KEY_ARCHIE_INV_CASHCREDIT + " INTEGER, " +
                KEY_ARCHIE_INV_NOTES + " TEXT, " +
                KEY_ARCHIE_INV_SALES_PERSON + " TEXT, " +
                KEY_ARCHIE_INV_SERVICE_CHARGE + " REAL, " +
                KEY_ARCHIE_INV_ISGST_TAX + " INTEGER, " +
                KEY_ARCHIE_INV_GST_TAX_ID + " INTEGER, " +
                KEY_ARCHIE_INV_CGST_TAX + " DOUBLE, " +
                KEY_ARCHIE_INV_SGST_TAX + " DOUBLE, " +
                KEY_ARCHIE_INV_GRAND_TOTAL + " REAL, " +
                KEY_ARCHIE_INV_TABLE_ID + " INTEGER "+
                ")";
        // Archive invoice table. Its isGST column is declared plain INTEGER, and it has no foreign
        // keys.
        db.execSQL(archieInvoice);

        // Creating ArchieInvoiceTransaction Table...
        String createArchieTable = "CREATE TABLE  IF NOT EXISTS " + TABLE_ARCHIE_ACCOUNT_TRAN +
                "("+
                KEY_ARCHIE_TRAN_ID + " INTEGER PRIMARY KEY, " +
                KEY_ARCHIE_ACT_TRAN_INV_ID + " INTEGER, " +
                KEY_ARCHIE_ACT_TRAN_PRODUCT_ID + " INTEGER, " +
                KEY_ARCHIE_ACT_TRAN_QUANTITY + " DOUBLE, " +
                KEY_ARCHIE_ACT_TRAN_UNIT_PRICE + " DOUBLE, " +
                KEY_ARCHIE_ACT_TRAN_TOTAL + " DOUBLE, " +
                KEY_ARCHIE_ACT_TRAN_Discount + " DOUBLE, " +
                KEY_ARCHIE_ACT_TRAN_TAX_AMOUNT + " DOUBLE " +
                ")";
        // Archive line table. It has no foreign key back to the archive invoice, so rows can be
        // inserted or deleted in any order.
        db.execSQL(createArchieTable);

        String CREATE_TABLE_ARCHIE_INVOICE_TRANSACTION_TAXES = "CREATE TABLE IF NOT EXISTS "+TABLE_ARCHIE_INVOICE_TRANSACTION_TAXES +
                "(" +
                KEY_ARCHIE_INVOICE_TRANSACTION_TAXES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                KEY_ARCHIE_TABLE_INVOICE_TRANSACTION_TAXES_ID +" INTEGER , "+
                KEY_ARCHIE_INVOICE_TRANSACTION__TAXES_TAX_ID +" INTEGER, "+
                KEY_ARCHIE_INVOICE_TRANSACTION_TAXES_TAX_AMOUNT+" DOUBLE  "+
                ")";
        // Archive line-tax table, also without foreign keys. This is the last table created, and
        // the helper then commits and stores DATABASE_VERSION.
        db.execSQL(CREATE_TABLE_ARCHIE_INVOICE_TRANSACTION_TAXES);

    }


    /**
     * Called inside the helper's transaction with the stored version and DATABASE_VERSION; only
     * oldVersion steers the work. A thrown error undoes everything done here, and the stored
     * version stays at oldVersion, so the next open tries again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both versions go to standard output, which Android sends to logcat.
        System.out.println("older version :: "+oldVersion);
        System.out.println("new version :: "+newVersion);
        // Cases run from the stored version forward with no break between them. Old version 1 runs
        // case 1 and then case 2; old version 2 runs only case 2.
        switch (oldVersion){
            case 1:
                System.out.println("in onupdate method");
                // Dropping the permission table discards all its rows, including any added for
                // levels other than 1, before the table is rebuilt and reseeded.
                String drop_setuser_permisssion ="DROP TABLE IF EXISTS "+TABLE_SETUSER_PERMISSION;
                db.execSQL(drop_setuser_permisssion);
                String CREATE_TABLE_PERMISSION = "CREATE TABLE  IF NOT EXISTS "+TABLE_SETUSER_PERMISSION+
                        "(" +
                        KEY_SET_USER_PERMISSION_LEVELID +" INTEGER ,"+
                        KEY_SET_USER_PERMISSION_LEVELNAME +" VARCHAR , "+
                        KEY_SET_USER_PERMISSION_ACTIVITY +" VARCHAR , "+
                        KEY_SET_USER_PERMISSION_ACCESS+" VARCHAR, "+
                        "FOREIGN KEY (" + KEY_SET_USER_PERMISSION_LEVELID +  ") REFERENCES " +  TABLE_LEVELCATEGORY + "(" + KEY_LEVEL_ID + ")" +
                        ")";

                // Rebuilds the permission table with the same shape as onCreate: four columns and
                // a foreign key to the level table.
                db.execSQL(CREATE_TABLE_PERMISSION);

                // Reseeds level 1 with 30 activities. Reset Invoices and the three customer
                // activities are left for case 2, which this case falls into.
                String INSERT_USER_PERMISSION_TABLE1 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Add Product','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE1);
                String INSERT_USER_PERMISSION_TABLE2 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Edit Product','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE2);
                String INSERT_USER_PERMISSION_TABLE3 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Delete Product','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE3);
                String INSERT_USER_PERMISSION_TABLE4 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Add/Edit Category','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE4);
                String INSERT_USER_PERMISSION_TABLE5 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Add/Edit Unit','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE5);
                String INSERT_USER_PERMISSION_TABLE6 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Add/Edit Tax','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE6);
                String INSERT_USER_PERMISSION_TABLE7 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Import/Export Products','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE7);
                String INSERT_USER_PERMISSION_TABLE8 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Create Invoice','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE8);
                String INSERT_USER_PERMISSION_TABLE9 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Edit Invoice','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE9);
                String INSERT_USER_PERMISSION_TABLE10 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Add/Edit Tables','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE10);
                String INSERT_USER_PERMISSION_TABLE10_1 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Expense Management','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE10_1);

                // The list goes from Expense Management straight to Invoice Header Footer. Reset
                // Invoices is inserted later, in case 2.
                String INSERT_USER_PERMISSION_TABLE10_3 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Invoice Header Footer','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE10_3);

                String INSERT_USER_PERMISSION_TABLE11 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Add Employee','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE11);
                String INSERT_USER_PERMISSION_TABLE12 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Edit Employee','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE12);
                String INSERT_USER_PERMISSION_TABLE13 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Delete Employee','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE13);
                String INSERT_USER_PERMISSION_TABLE14 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Add Edit Level','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE14);
                String INSERT_USER_PERMISSION_TABLE15 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Backup And Restore','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE15);
                String INSERT_USER_PERMISSION_TABLE16 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Dashboard','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE16);
                String INSERT_USER_PERMISSION_TABLE17 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Balance Report','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE17);
                String INSERT_USER_PERMISSION_TABLE18 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Stock Report','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE18);
                String INSERT_USER_PERMISSION_TABLE19 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','General Sales Report','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE19);
                String INSERT_USER_PERMISSION_TABLE20 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Product Sales Report','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE20);
                String INSERT_USER_PERMISSION_TABLE21 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Tax Report','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE21);
                String INSERT_USER_PERMISSION_TABLE22 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','GST Tax Report','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE22);
                String INSERT_USER_PERMISSION_TABLE23 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Expenses Report','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE23);
                String INSERT_USER_PERMISSION_TABLE24 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Company Information Setting','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE24);
                String INSERT_USER_PERMISSION_TABLE25 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Import GST Taxes','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE25);
                String INSERT_USER_PERMISSION_TABLE26 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Other Setting','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE26);
                String INSERT_USER_PERMISSION_TABLE27 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Sync Company Information','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE27);
                String INSERT_USER_PERMISSION_TABLE28 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','My License','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE28);

                // ALTER TABLE ADD COLUMN appends the column, so on an upgraded file invoicenumber
                // comes last, while onCreate puts it second. It also fails if the column already
                // exists, which would roll back the whole upgrade.
                String alter_table_command_for_invoice_number_column = "ALTER TABLE "+TABLE_INVOICE+" ADD COLUMN "+KEY_INV_INVOICE_NUMBER+" TEXT ";
                db.execSQL(alter_table_command_for_invoice_number_column);

            // Reached directly from version 2, or by falling through from case 1.
            case 2:
                // The orders table as onCreate makes it, with its "id" key; nothing happens where it
                // already exists.
                db.execSQL(CREATE_TABLE_ORDER);
                // No id is given, so the walk-in customer gets the next AUTOINCREMENT id. That is
                // one above the largest customer id already used, and it is 1 only when id 0 was
                // the largest.
                String INSERT_WALKING_CUSTOMER_TABLE = "INSERT INTO "+TABLE_CUSTOMER+"("+KEY_CUST_FNAME+", "+KEY_CUST_LNAME+", "+KEY_CUST_CONTACT+") VALUES ('Walkin','Customer','0000000000')";
                db.execSQL(INSERT_WALKING_CUSTOMER_TABLE);
                // Same archive invoice DDL as in onCreate; IF NOT EXISTS leaves an existing table
                // and its rows alone.
                String archieInvoice = "CREATE TABLE  IF NOT EXISTS " + TABLE_ARCHIE_INVOICE +
                        "(" + KEY_ARCHIE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        KEY_ARCHIE_INV_INVOICE_NUMBER + " TEXT, "+
                        KEY_ARCHIE_INV_DATE + " TEXT, " +
                        KEY_ARCHIE_INV_CUST_ID + " INTEGER, " +
                        KEY_ARCHIE_INV_TOTAL + " REAL, " +
                        KEY_ARCHIE_INV_AMNT_IN_WORDS + " TEXT, " +
                        KEY_ARCHIE_INV_CASHCREDIT + " INTEGER, " +
                        KEY_ARCHIE_INV_NOTES + " TEXT, " +
                        KEY_ARCHIE_INV_SALES_PERSON + " TEXT, " +
                        KEY_ARCHIE_INV_SERVICE_CHARGE + " REAL, " +
                        KEY_ARCHIE_INV_ISGST_TAX + " INTEGER, " +
                        KEY_ARCHIE_INV_GST_TAX_ID + " INTEGER, " +
                        KEY_ARCHIE_INV_CGST_TAX + " DOUBLE, " +
                        KEY_ARCHIE_INV_SGST_TAX + " DOUBLE, " +
                        KEY_ARCHIE_INV_GRAND_TOTAL + " REAL, " +
                        KEY_ARCHIE_INV_TABLE_ID + " INTEGER "+
                        ")";
                // Creates the archive invoice table on files that did not have it.
                db.execSQL(archieInvoice);

                // Creating ArchieInvoiceTransaction Table...
                String createArchieTable = "CREATE TABLE  IF NOT EXISTS " + TABLE_ARCHIE_ACCOUNT_TRAN +
                        "("+
                        KEY_ARCHIE_TRAN_ID + " INTEGER PRIMARY KEY, " +
                        KEY_ARCHIE_ACT_TRAN_INV_ID + " INTEGER, " +
                        KEY_ARCHIE_ACT_TRAN_PRODUCT_ID + " INTEGER, " +
                        KEY_ARCHIE_ACT_TRAN_QUANTITY + " DOUBLE, " +
                        KEY_ARCHIE_ACT_TRAN_UNIT_PRICE + " DOUBLE, " +
                        KEY_ARCHIE_ACT_TRAN_TOTAL + " DOUBLE, " +
                        KEY_ARCHIE_ACT_TRAN_Discount + " DOUBLE, " +
                        KEY_ARCHIE_ACT_TRAN_TAX_AMOUNT + " DOUBLE " +
                        ")";
                // Archive line table, same DDL as in onCreate.
                db.execSQL(createArchieTable);

                String CREATE_TABLE_ARCHIE_INVOICE_TRANSACTION_TAXES = "CREATE TABLE IF NOT EXISTS "+TABLE_ARCHIE_INVOICE_TRANSACTION_TAXES +
                        "(" +
                        KEY_ARCHIE_INVOICE_TRANSACTION_TAXES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                        KEY_ARCHIE_TABLE_INVOICE_TRANSACTION_TAXES_ID +" INTEGER , "+
                        KEY_ARCHIE_INVOICE_TRANSACTION__TAXES_TAX_ID +" INTEGER, "+
                        KEY_ARCHIE_INVOICE_TRANSACTION_TAXES_TAX_AMOUNT+" DOUBLE  "+
                        ")";
                // Archive line-tax table, same DDL as in onCreate.
                db.execSQL(CREATE_TABLE_ARCHIE_INVOICE_TRANSACTION_TAXES);

                // These four inserts add Reset Invoices and the three customer activities for
                // level 1. Coming from case 1 they complete the 34 rows; coming from version 2
                // they are appended to the rows already there.
                String INSERT_USER_PERMISSION_TABLE29 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Reset Invoices','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE29);
                String INSERT_USER_PERMISSION_TABLE30 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Add Customer','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE30);
                String INSERT_USER_PERMISSION_TABLE31 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Edit Customer','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE31);
                String INSERT_USER_PERMISSION_TABLE32 = "INSERT INTO "+TABLE_SETUSER_PERMISSION+" VALUES ('1','admin','Delete Customer','Yes')";
                db.execSQL(INSERT_USER_PERMISSION_TABLE32);
                // Ends the fall-through chain. The helper then commits and stores
                // DATABASE_VERSION.
                break;
            // Any old version without a case changes nothing here. The helper still records
            // DATABASE_VERSION after this returns.
            default:
                break;
        }
    }
}
