/*
 * Tests the Company Information Setting screen end to end. It first marks Company Name as a header
 * property. It then checks that the form is filled from the company row that TestData.activate
 * stores, edits four fields and saves. Finally it verifies that both the company row and the
 * matching settings properties hold the new values, while untouched fields keep theirs.
 */
package com.renmebex.gstrestobillwise;

import android.content.Context;
import android.widget.EditText;

import com.renmebex.gstrestobillwise.dbmodel.CompanyDAO;
import com.renmebex.gstrestobillwise.dbmodel.SettingDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Company;
import com.renmebex.gstrestobillwise.pojo.Setting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SettingsCompanyTest extends AppTest {

    @Test
    public void companyInformationShowsAndUpdatesCompanyRowAndSettings() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = TestData.activateAndLogin(context);
        Setting header = new Setting();
        header.setPropertyname("Company Name");
        header.setDisplayposition("Header");
        header.setDisplayorder("1");
        // Company Name is moved to the header before the screen opens. The final map shows that
        // saving the form changes the property's value but keeps this display position.
        SettingDAO.open(context).updateDisplayAndOrder(header);
        TestData.openLeaf(main, "Company Information Setting");

        EditText name = main.findViewById(R.id.txtcmpcompanyname);
        EditText email = main.findViewById(R.id.txtcmpemail);
        // These values come from the company row written by TestData.activate.
        assertEquals("Spice Hall", name.getText().toString());
        assertEquals("Rao", ((EditText) main.findViewById(R.id.txtcmplname)).getText().toString());
        assertEquals("owner@spicehall.test", email.getText().toString());
        // The email field cannot be edited, so the stored email must survive the update unchanged.
        assertFalse(email.isEnabled());

        name.setText("Spice Court");
        ((EditText) main.findViewById(R.id.txtcmpname)).setText("Meera");
        ((EditText) main.findViewById(R.id.txtcmpaddress)).setText("2 Lake View");
        ((EditText) main.findViewById(R.id.txtcmpgst)).setText("29ZZZZZ9999Z1Z9");
        click(main, R.id.btn_updatecompinfo);
        assertEquals(context.getString(R.string.company_info_updated_successfully), ShadowToast.getTextOfLatestToast());

        // 7 is the company id (Cuid) that TestData.activate stores.
        Company company = CompanyDAO.open(context).getCompanyInfo(7);
        assertEquals("Spice Court", company.getCompanyname());
        assertEquals("Meera", company.getName());
        assertEquals("2 Lake View", company.getCompanyadd1());
        assertEquals("29ZZZZZ9999Z1Z9", company.getCompanygst());
        // The email, user name, status and expiry date are not typed on this form, so they must
        // come back as activation stored them.
        assertEquals("owner@spicehall.test", company.getCompanyemail());
        assertEquals(TestData.ADMIN, company.getCompanyusername());
        assertEquals(1, company.getStatus());
        assertEquals("2099-12-31 00:00:00", company.getExpiryDate());

        // A LinkedHashMap keeps the order in which getAllSetting returns the rows, so the toString
        // comparison below also checks that order.
        Map<String, String> values = new LinkedHashMap<>();
        for (Setting setting : SettingDAO.open(context).getAllSetting()) {
            values.put(setting.getPropertyname(), setting.getPropertyvalue() + "|" + setting.getDisplayposition());
        }
        // Only Company Name, Address and GSTIN take new values, with Company Name still in the
        // header. Fax, Website, VAT No and PAN No stay empty, as activation stored them.
        assertEquals("{Id=7|No Display, Company Name=Spice Court|Header, Address=2 Lake View|No Display, "
                + "Mobile=9876543210|No Display, Email=owner@spicehall.test|No Display, Fax=|No Display, "
                + "Website=|No Display, VAT No=|No Display, PAN No=|No Display, GSTIN=29ZZZZZ9999Z1Z9|No Display, "
                + "Footer Message=Thank You..|No Display, Logo=companylogo.jpg|No Display}", values.toString());
    }
}
