/*
 * Form for adding one customer to the local database. onCreateView inflates the layout, binds the
 * fields through init and opens a writable database. The save handler reads trimmed text, runs
 * validation, builds a Customer with defaults for fields the form lacks, inserts it through
 * CustomerDAO, then shows a toast and clears the inputs. validation checks names, contact format
 * and contact uniqueness in order, and stops at the first failure. The DatabaseHandler is closed
 * in onDestroyView.
 */
package com.renmebex.gstrestobillwise.customer_management;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.CustomerDAO;
import com.renmebex.gstrestobillwise.dbmodel.DatabaseHandler;
import com.renmebex.gstrestobillwise.pojo.Customer;

import java.sql.SQLException;

public class AddCustomerFragment extends Fragment {
    EditText fname, lname, emailid, contact, address1, address2, cityname, pincode;
    RadioGroup rggroup;
    RadioButton rgbtn;
    Button customersave;
    View view;
    String getgender1 = null;
    private DatabaseHandler dbhandler;
    SQLiteDatabase db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_add_customer, container, false);
        init();
        // Created here and closed in onDestroyView, so it lives exactly as long as the fragment's
        // view.
        dbhandler = new DatabaseHandler(getActivity());
        db = dbhandler.getWritableDatabase();
        customersave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String firstName = fname.getText().toString().trim();
                final String lastName = lname.getText().toString().trim();
                final String email = emailid.getText().toString().trim();
                final String contactno = contact.getText().toString().trim();
                String add1 = address1.getText().toString().trim();
                String add2 = address2.getText().toString().trim();
                String city = cityname.getText().toString().trim();
                String pincode1 = pincode.getText().toString().trim();

                // Any exception, including SQLException from validation's database lookup, is
                // printed and the form is left as typed, with no toast.
                try {
                    if (validation()) {

                        Customer customer = new Customer();

                        customer.setFname(firstName);
                        customer.setLname(lastName);
                        customer.setEmail(email);
                        // Gender is stored as the label text of the checked radio button, looked
                        // up within this fragment's view.
                        final int selected = rggroup.getCheckedRadioButtonId();
                        rgbtn = (RadioButton) view.findViewById(selected);
                        customer.setGender(rgbtn.getText().toString());
                        customer.setContactNum(contactno);
                        customer.setAdd1(add1);
                        customer.setAdd2(add2);
                        customer.setCity(city);
                        customer.setPincode(pincode1);
                        // State, TIN number and date of birth have no inputs here and are saved as
                        // "", 0 and "".
                        customer.setState("");
                        customer.setTinNumber(0);
                        customer.setCustDob("");

                        CustomerDAO.open(getActivity()).addCustomer(customer);

                        Toast.makeText(getActivity(), getString(R.string.account_create_successfully), Toast.LENGTH_SHORT).show();
                        // Runs only after a successful insert; the radio group keeps its checked
                        // button.
                        clearData();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dbhandler.close();
    }

    private void init() {

        fname = (EditText) view.findViewById(R.id.txtcustomfName);
        lname = (EditText) view.findViewById(R.id.txtcustomlName);
        emailid = (EditText) view.findViewById(R.id.txtcustomerEmailId);
        contact = (EditText) view.findViewById(R.id.txtcustomerContactNo);
        address1 = (EditText) view.findViewById(R.id.txtcustomeradd1);
        address2 = (EditText) view.findViewById(R.id.txtcustomeradd2);
        cityname = (EditText) view.findViewById(R.id.txtcustomerCity);
        pincode = (EditText) view.findViewById(R.id.txtcustomerpincode);
        rggroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        customersave = (Button) view.findViewById(R.id.button_custom_save);

    }

    /**
     * Checks run in order and return at the first failure, so only one field shows an error at a
     * time. For example, contact "98765" fails the ten-digit pattern, while "9876543210" passes
     * and then goes to the database duplicate check.
     */
    private boolean validation() throws SQLException {

        final String firstName = fname.getText().toString().trim();
        final String lastName = lname.getText().toString().trim();
        final String contactno = contact.getText().toString().trim();
        if (firstName.length() == 0) {
            fname.setError(getString(R.string.cant_be_blank));
            return false;
        } else if (lastName.length() == 0) {
            lname.setError(getString(R.string.cant_be_blank));
            return false;

        } else if ((contactno.length() == 0) || (!contactno.matches("[0-9]{10}"))) {
            contact.setError(getString(R.string.invalid_field));
            return false;
        }
        //check mobile number exists or not
        if (CustomerDAO.open(getActivity()).checkedUsedMobile(contact.getText().toString().trim())) {
            contact.setError(getString(R.string.mobile_number_already_exists));
            contact.setText("");
            return false;
        }

        return true;
    }

    /**
     * Empties every text input after a save; gender selection is not reset.
     */
    public void clearData() {
        fname.setText("");
        lname.setText("");
        emailid.setText("");
        contact.setText("");
        address1.setText("");
        address2.setText("");
        cityname.setText("");
        pincode.setText("");

    }
}
