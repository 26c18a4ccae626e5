/*
 * onCreate wires the drawer toggle, builds the menu from MENU filtered by the stored permissions,
 * and opens Create Invoice on a first start. A leaf click goes to openScreen, which maps the leaf
 * name to a new fragment that replaces content_main. A click on the Logout group clears the stored
 * credentials. The static print methods turn text or a PNG into ESC/POS bytes and pass them to
 * sendToPrinter, which writes them on a background thread. groups and leaves are parallel lists
 * indexed by group position, shared by buildMenu, the click listeners and MenuAdapter.
 */
package com.renmebex.gstrestobillwise.menu;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.Fragments.AddCategoryFragment;
import com.renmebex.gstrestobillwise.Fragments.AddEditLevelFragment;
import com.renmebex.gstrestobillwise.Fragments.AddEditRestoTablesFragment;
import com.renmebex.gstrestobillwise.Fragments.AddEditTaxFragment;
import com.renmebex.gstrestobillwise.Fragments.AddEditUnitsFragment;
import com.renmebex.gstrestobillwise.Fragments.AddProcuctTabFragment;
import com.renmebex.gstrestobillwise.Fragments.CompanyInfoFragment;
import com.renmebex.gstrestobillwise.Fragments.DashBoardFragment;
import com.renmebex.gstrestobillwise.Fragments.DeleteEmployeeFragment;
import com.renmebex.gstrestobillwise.Fragments.DeleteProductFragment;
import com.renmebex.gstrestobillwise.Fragments.EditEmployeeFragment;
import com.renmebex.gstrestobillwise.Fragments.EditInvoiceFragment;
import com.renmebex.gstrestobillwise.Fragments.EditProductFragment;
import com.renmebex.gstrestobillwise.Fragments.ExpenseReportFragment;
import com.renmebex.gstrestobillwise.Fragments.ExpensesManagementFragment;
import com.renmebex.gstrestobillwise.Fragments.GSTReportFragment;
import com.renmebex.gstrestobillwise.Fragments.GSTTaxesFragment;
import com.renmebex.gstrestobillwise.Fragments.GeneralSalesFragment;
import com.renmebex.gstrestobillwise.Fragments.ImportexportFragment;
import com.renmebex.gstrestobillwise.Fragments.MyLicenseFragment;
import com.renmebex.gstrestobillwise.Fragments.NewInvoiceFragment;
import com.renmebex.gstrestobillwise.Fragments.OtherSettingFragment;
import com.renmebex.gstrestobillwise.Fragments.ProductSalesFragment;
import com.renmebex.gstrestobillwise.Fragments.ResetInvoicesFragment;
import com.renmebex.gstrestobillwise.Fragments.SetCompanyInfoInInvoiceFragment;
import com.renmebex.gstrestobillwise.Fragments.StockReportFragment;
import com.renmebex.gstrestobillwise.Fragments.TaxReportFragment;
import com.renmebex.gstrestobillwise.Fragments.TotalBalanceSheetFragment;
import com.renmebex.gstrestobillwise.Fragments.UserPermissionFragment;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.SignUp.LoginActivity;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.customer_management.AddCustomerFragment;
import com.renmebex.gstrestobillwise.customer_management.DeleteCustomerFragment;
import com.renmebex.gstrestobillwise.customer_management.EditCustomerFragment;
import com.renmebex.gstrestobillwise.customer_management.SettleCustomerPaymentFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The main screen after login: a toolbar, the fragment container content_main and a drawer menu
 * of GroupItem groups and Item leaves. A leaf is shown only when its name is among the
 * User_permitted_screens stored at login; the leaves in UNGATED have no permission name. It also
 * prints to the paired Bluetooth printer for the other screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Bundle key for a request code; AddProcuctTabFragment compares its value with
     * EDIT_PRODUCT_REQUEST_CODE to choose edit mode.
     */
    public static final String CALL_FROM_FRAGMENT = "CALL_FROM_FRAGMENT";
    public static final String STR_INVOICE_ID = "STR_INVOICE_ID";
    /**
     * Request codes stored under CALL_FROM_FRAGMENT; receiving screens tell callers apart by
     * value, so these must stay distinct and nonzero, since a missing key reads as 0.
     */
    public static final int INVOICE_REQUEST_CODE = 1;
    public static final int EDIT_INVOICE_REQUEST_CODE = 2;
    public static final int EDIT_PRODUCT_REQUEST_CODE = 3;
    public static int INVOICE_ID;
    /**
     * Static, so fragments can reach the toolbar; it refers to the toolbar of the latest created
     * instance.
     */
    public static Toolbar toolbar;

    /** The serial port profile that Bluetooth receipt printers offer. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Leaves named here are shown whatever the stored permissions say.
     */
    private static final List<String> UNGATED = Arrays.asList("Settle Customer Payment", "User Permission");
    /**
     * Title of the last group, which has no leaves; the group click listener recognises it by this
     * name.
     */
    private static final String LOGOUT = "Logout";

    /**
     * Each row is one group: index 0 is its title, the rest are leaves. A leaf name serves at once
     * as the permission name matched against User_permitted_screens and as the case label in
     * openScreen, so renaming a leaf means changing both places.
     */
    private static final String[][] MENU = {
            {"Invoice", "Create Invoice", "Edit Invoice"},
            {"Products", "Add Product", "Edit Product", "Delete Product", "Add/Edit Category", "Add/Edit Unit", "Add/Edit Tax", "Import/Export Products"},
            {"Restaurant", "Add/Edit Tables"},
            {"Customers", "Add Customer", "Edit Customer", "Delete Customer", "Settle Customer Payment"},
            {"Employees", "Edit Employee", "Delete Employee", "Add Edit Level", "User Permission"},
            {"Expenses", "Expense Management"},
            {"Reports", "Dashboard", "Balance Report", "Stock Report", "General Sales Report", "Product Sales Report", "Tax Report", "GST Tax Report", "Expenses Report"},
            {"Settings", "Company Information Setting", "Invoice Header Footer", "Other Setting", "Import GST Taxes", "Reset Invoices", "My License"},
    };

    /**
     * leaves.get(i) holds the visible leaves of groups.get(i); both lists are filled only by
     * buildMenu, before the adapter is set.
     */
    final List<GroupItem> groups = new ArrayList<>();
    final List<List<Item>> leaves = new ArrayList<>();
    DrawerLayout drawerLayout;
    ExpandableListView menuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Both string arguments are the open and close descriptions used for accessibility;
        // syncState after adding the listener makes the toolbar icon match the drawer's initial
        // state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // The report and invoice writers create only their own sub-folder under the root folder.
        new File(Environment.getExternalStorageDirectory(), AppConfig.ROOTFOLDERNAME).mkdirs();

        // Must run before setAdapter, because MenuAdapter reports its counts from groups and
        // leaves.
        buildMenu();
        menuList = (ExpandableListView) findViewById(R.id.menu_list);
        menuList.setAdapter(new MenuAdapter());
        menuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The positions index leaves directly because MenuAdapter shows exactly those
                // lists, so this yields the leaf's MENU name.
                openScreen(leaves.get(groupPosition).get(childPosition).getName());
                return true;
            }
        });
        menuList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true for Logout consumes the click, so its empty group never expands;
                // other groups return false and expand or collapse as usual.
                if (groups.get(groupPosition).getName().equals(LOGOUT)) {
                    logout();
                    return true;
                }
                return false;
            }
        });

        // After a configuration change the fragment manager restores the previous screen, so the
        // default screen is opened only on a first start.
        if (savedInstanceState == null) {
            openScreen("Create Invoice");
        }
    }

    /** Groups with at least one permitted leaf, then Logout. */
    private void buildMenu() {
        // Same preference file that logout clears.
        SharedPreferences preferences = getSharedPreferences("loginCredentials", MODE_PRIVATE);
        // Names are comma-separated and must match exactly, spaces included. When nothing is
        // stored, "" splits to [""], which matches no leaf, so only UNGATED leaves appear.
        // Example: "Create Invoice,Add Product" gives Invoice, Products (Add Product only),
        // Customers (Settle Customer Payment), Employees (User Permission) and Logout.
        List<String> permitted = Arrays.asList(preferences.getString("User_permitted_screens", "").split(","));
        for (String[] group : MENU) {
            List<Item> items = new ArrayList<>();
            // Starts at 1 to skip the group title in slot 0.
            for (int i = 1; i < group.length; i++) {
                if (permitted.contains(group[i]) || UNGATED.contains(group[i])) {
                    items.add(new Item(group[i]));
                }
            }
            // A group with no visible leaf is dropped rather than shown empty.
            if (!items.isEmpty()) {
                groups.add(new GroupItem(group[0]));
                leaves.add(items);
            }
        }
        groups.add(new GroupItem(LOGOUT));
        // The empty list keeps both lists the same length, so Logout's group position is valid in
        // leaves too.
        leaves.add(new ArrayList<Item>());
    }

    /** Shows the screen of a menu leaf in content_main, titled with its name. */
    void openScreen(String name) {
        Fragment fragment;
        // Only Create Invoice and Add Product receive arguments. Add Product's bundle is empty, so
        // AddProcuctTabFragment reads CALL_FROM_FRAGMENT as 0 and opens in add mode.
        Bundle bundle = new Bundle();
        switch (name) {
            case "Create Invoice":
                fragment = new NewInvoiceFragment();
                bundle.putInt(CALL_FROM_FRAGMENT, INVOICE_REQUEST_CODE);
                fragment.setArguments(bundle);
                // Only this screen takes its title from a string resource; the others are titled
                // with the leaf name.
                name = getString(R.string.create_invoice);
                break;
            case "Edit Invoice": fragment = new EditInvoiceFragment(); break;
            case "Add Product":
                fragment = new AddProcuctTabFragment();
                fragment.setArguments(bundle);
                break;
            case "Edit Product": fragment = new EditProductFragment(); break;
            case "Delete Product": fragment = new DeleteProductFragment(); break;
            case "Add/Edit Category": fragment = new AddCategoryFragment(); break;
            case "Add/Edit Unit": fragment = new AddEditUnitsFragment(); break;
            case "Add/Edit Tax": fragment = new AddEditTaxFragment(); break;
            case "Import/Export Products": fragment = new ImportexportFragment(); break;
            case "Add/Edit Tables": fragment = new AddEditRestoTablesFragment(); break;
            case "Add Customer": fragment = new AddCustomerFragment(); break;
            case "Edit Customer": fragment = new EditCustomerFragment(); break;
            case "Delete Customer": fragment = new DeleteCustomerFragment(); break;
            case "Settle Customer Payment": fragment = new SettleCustomerPaymentFragment(); break;
            case "Edit Employee": fragment = new EditEmployeeFragment(); break;
            case "Delete Employee": fragment = new DeleteEmployeeFragment(); break;
            case "Add Edit Level": fragment = new AddEditLevelFragment(); break;
            case "User Permission": fragment = new UserPermissionFragment(); break;
            case "Expense Management": fragment = new ExpensesManagementFragment(); break;
            case "Dashboard": fragment = new DashBoardFragment(); break;
            case "Balance Report": fragment = new TotalBalanceSheetFragment(); break;
            case "Stock Report": fragment = new StockReportFragment(); break;
            case "General Sales Report": fragment = new GeneralSalesFragment(); break;
            case "Product Sales Report": fragment = new ProductSalesFragment(); break;
            case "Tax Report": fragment = new TaxReportFragment(); break;
            case "GST Tax Report": fragment = new GSTReportFragment(); break;
            case "Expenses Report": fragment = new ExpenseReportFragment(); break;
            case "Company Information Setting": fragment = new CompanyInfoFragment(); break;
            case "Invoice Header Footer": fragment = new SetCompanyInfoInInvoiceFragment(); break;
            case "Other Setting": fragment = new OtherSettingFragment(); break;
            case "Import GST Taxes": fragment = new GSTTaxesFragment(); break;
            case "Reset Invoices": fragment = new ResetInvoicesFragment(); break;
            case "My License": fragment = new MyLicenseFragment(); break;
            // An unknown name changes nothing: no fragment, no new title, and the drawer stays
            // open.
            default: return;
        }
        // replace without addToBackStack means Back leaves the activity instead of returning to
        // the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
        setTitle(name);
        drawerLayout.closeDrawers();
    }

    /** Forgets the logged-in user, so the splash screen asks for a login again. */
    void logout() {
        // commit() writes synchronously, so the keys are already gone when LoginActivity starts
        // and reads the file.
        getSharedPreferences("loginCredentials", MODE_PRIVATE).edit()
                .remove("User_Id").remove("User_First_name").remove("User_Last_name").remove("User_Name")
                .remove("User_permitted_screens").remove("User_non_spermitted_screens").commit();
        startActivity(new Intent(this, LoginActivity.class));
        // finish removes this activity, so Back from the login screen does not return to the menu.
        finish();
    }

    /** Prints a kitchen order ticket on the paired Bluetooth printer. */
    public static void PrintKOTBt(String text, Activity activity) {
        // PrintKOTBt and findBT send identical bytes; only the caller's choice of name differs.
        sendToPrinter(textBytes(text), activity);
    }

    /** Prints a bill or receipt on the paired Bluetooth printer. */
    public static void findBT(String text, Activity activity) {
        sendToPrinter(textBytes(text), activity);
    }

    /** Prints a PNG image on the paired Bluetooth printer as an ESC/POS raster image. */
    public static void findBTImage(byte[] png, Activity activity) {
        // decodeByteArray returns null for bytes that are not a decodable image, which the toast
        // below handles.
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        if (bitmap == null) {
            Toast.makeText(activity, "Image could not be read", Toast.LENGTH_SHORT).show();
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Width rounds up to whole bytes: 385 dots give (385+7)/8 = 49 bytes, and the 7 unused
        // bits of each row's last byte stay 0, unprinted. The header splits sizes into low and
        // high bytes, e.g. height 300 becomes 44 and 1.
        int widthBytes = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ESC @ resets the printer to its defaults before the image data.
        out.write(0x1B);
        out.write('@');
        // GS v 0: raster bit image, normal size, width in bytes and height in dots, low byte first.
        out.write(new byte[]{0x1D, 'v', '0', 0, (byte) widthBytes, (byte) (widthBytes >> 8), (byte) height, (byte) (height >> 8)}, 0, 8);
        for (int y = 0; y < height; y++) {
            // Rows go top to bottom, widthBytes bytes each, with the leftmost dot of each byte in
            // its high bit.
            for (int xByte = 0; xByte < widthBytes; xByte++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xByte * 8 + bit;
                    if (x < width) {
                        int pixel = bitmap.getPixel(x, y);
                        // Integer weighted luminance with the common 299/587/114 per-mille
                        // weights; pure red (255,0,0) gives 76245/1000 = 76, so it prints as a
                        // dot.
                        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                        // A dot prints only when the pixel is mostly opaque and darker than
                        // mid-gray; transparent pixels stay blank whatever their color.
                        if (Color.alpha(pixel) > 127 && luminance < 128) {
                            // 0x80 >> bit marks dot bit of the byte: bit 0 sets 0x80, bit 3 sets
                            // 0x10.
                            b |= 0x80 >> bit;
                        }
                    }
                }
                out.write(b);
            }
        }
        // Feeds three lines after the image, matching the trailing newlines textBytes adds to
        // text.
        out.write('\n');
        out.write('\n');
        out.write('\n');
        sendToPrinter(out.toByteArray(), activity);
    }

    private static byte[] textBytes(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1B);
        out.write('@');
        // getBytes() without a charset uses the platform default, UTF-8 on Android, so non-ASCII
        // characters become multi-byte sequences.
        byte[] body = (text + "\n\n\n").getBytes();
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    /**
     * Writes the bytes to the first paired Bluetooth device over an RFCOMM serial socket, on a
     * thread of its own. No Bluetooth, Bluetooth off or no paired printer ends in a toast.
     */
    private static void sendToPrinter(final byte[] data, final Activity activity) {
        // These checks and their toasts run on the caller's thread, so callers must be on the UI
        // thread.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Toast.makeText(activity, "Bluetooth is not available", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!adapter.isEnabled()) {
            Toast.makeText(activity, "Please switch on Bluetooth", Toast.LENGTH_SHORT).show();
            return;
        }
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded == null || bonded.isEmpty()) {
            Toast.makeText(activity, "No paired printer found", Toast.LENGTH_SHORT).show();
            return;
        }
        // With several bonded devices, the one chosen depends on the set's iteration order; only
        // with a single paired device is the target certain.
        final BluetoothDevice printer = bonded.iterator().next();
        // connect() blocks, so the connection runs off the UI thread; data and printer are final
        // so the Runnable can capture them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    socket = printer.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    OutputStream outputStream = socket.getOutputStream();
                    outputStream.write(data);
                    outputStream.flush();
                    socket.close();
                } catch (final Exception e) {
                    // Toasts must be shown on the UI thread; a null exception message shows as
                    // "Printer error: null".
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Printer error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } finally {
                    // Also closes the socket when connect or write throws; errors from close are
                    // ignored because the outcome was already reported.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }).start();
    }

    /** Shows the menu groups and their leaves by name. */
    private class MenuAdapter extends BaseExpandableListAdapter {
        /**
         * Counts are read from groups and leaves on each call.
         */
        @Override public int getGroupCount() { return groups.size(); }
        @Override public int getChildrenCount(int groupPosition) { return leaves.get(groupPosition).size(); }
        @Override public Object getGroup(int groupPosition) { return groups.get(groupPosition); }
        @Override public Object getChild(int groupPosition, int childPosition) { return leaves.get(groupPosition).get(childPosition); }
        @Override public long getGroupId(int groupPosition) { return groupPosition; }
        @Override public long getChildId(int groupPosition, int childPosition) { return childPosition; }
        /**
         * Ids are plain positions, which shift whenever the lists change, so they are not stable.
         */
        @Override public boolean hasStableIds() { return false; }
        @Override public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The indent is in dp: groups get 16+24 = 40 dp of left padding and leaves 48+24 = 72
            // dp.
            return row(groups.get(groupPosition), convertView, 16);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return row(leaves.get(groupPosition).get(childPosition), convertView, 48);
        }

        private View row(BaseItem item, View convertView, int indent) {
            // Groups and children share recycled views, since every row is a TextView created
            // here; padding, gravity and size are therefore reset on each call.
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(MainActivity.this);
            float density = getResources().getDisplayMetrics().density;
            // density converts dp to pixels: at density 2.0 a leaf row gets 144 px of left padding
            // and 24 px above and below.
            textView.setPadding((int) (indent * density + 24 * density), (int) (12 * density), 0, (int) (12 * density));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // setTextSize(float) takes sp: 16 for group rows, 14 for leaf rows.
            textView.setTextSize(item instanceof GroupItem ? 16 : 14);
            textView.setText(item.getName());
            return textView;
        }
    }
}
