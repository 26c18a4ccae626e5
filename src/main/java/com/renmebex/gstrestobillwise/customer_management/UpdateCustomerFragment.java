/*
 * Loads one stored customer, identified by the mobile number passed in the fragment arguments,
 * into the add-customer form so it can be edited and saved back. The view is inflated and the
 * number is read first, then findIds binds the widgets and locks the contact field, and fetchData
 * fills them from CustomerDAO. After that the listeners are attached. Saving checks the form with
 * validation, builds a Customer whose contact number is the argument, and passes it to
 * CustomerDAO.updateCustomer. Cancelling replaces the container's content with
 * EditCustomerFragment.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.CustomerDAO;
import com.renmebex.gstrestobillwise.dbmodel.DatabaseHandler;
import com.renmebex.gstrestobillwise.pojo.Customer;

import java.sql.SQLException;

public class UpdateCustomerFragment extends Fragment {
    View view;
    EditText editfname,editlname,editcontact,editadd2,editadd1,editcity,editgender,editpincode;
    TextView editemail;
    RadioGroup rggroup;
    RadioButton rgbtn;
    Button button_update_customer,btn_cancel;
    Customer showcustomer = null;
    String name, lname, email, contact, pincode;
    String add1, add2, cityname,getCustMobile;
    SQLiteDatabase db;
    private DatabaseHandler dbhandler;
    Customer accountsDetails;
    public UpdateCustomerFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The add-customer layout is reused, so its save button serves as the update button here.
        view= inflater.inflate(R.layout.fragment_add_customer, container, false);
            // The mobile number is the lookup and update key, and it must be read before findIds
            // and fetchData because both of them use it.
            getCustMobile =
                    getArguments().getString("CUSTOMERMOBILE");

        // findIds must run before fetchData, because fetchData writes into the views that findIds
        // binds.
        findIds();
        fetchData();
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No addToBackStack call is made, so this update screen is not put on the back
                // stack.
                getFragmentManager().beginTransaction().replace(R.id.content_main,
                        new EditCustomerFragment()).commit();
            }
        });
        button_update_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gender is the text of whichever radio button in the group is currently checked,
                // looked up in the fragment's root view.
                int radioId = rggroup.getCheckedRadioButtonId();
                // The qualified field name is needed because the click parameter named view
                // shadows the fragment's view field.
                rgbtn = UpdateCustomerFragment.this.view.findViewById(radioId);
                String gender = rgbtn.getText().toString();

                boolean validate = false;
                Customer customer;
                try {
                    // Nothing is built or saved unless validation passes; on failure only the
                    // offending field shows an error.
                    validate = validation();
                        if (validate) {
                            customer = new Customer();
                            customer.setFname(editfname.getText().toString());
                            customer.setLname(editlname.getText().toString());
                            customer.setEmail(editemail.getText().toString());
                            customer.setGender(gender);
                            // The contact comes from the argument rather than the disabled field,
                            // so the row being updated keeps the key it was loaded with.
                            customer.setContactNum(getCustMobile);
                            customer.setAdd1(editadd1.getText().toString());
                            customer.setAdd2(editadd2.getText().toString());
                            customer.setCity(editcity.getText().toString());
                            customer.setPincode(editpincode.getText().toString());
                            CustomerDAO.open(getActivity()).updateCustomer(customer);
                            Toast.makeText(getActivity(),
                                    getString(R.string.account_update_successfully),
                                    Toast.LENGTH_SHORT).show();
                        }
                } catch (SQLException e) {
                    // A failure is only printed, and no success toast is shown in that case.
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * The contact field is filled with the key and disabled so the key cannot be edited, and the
     * cancel button is made visible for this screen.
     */
    private void findIds() {
        editfname=view.findViewById(R.id.txtcustomfName);
        editlname=view.findViewById(R.id.txtcustomlName);
        editemail=view.findViewById(R.id.txtcustomerEmailId);
        editcontact=view.findViewById(R.id.txtcustomerContactNo);
        editcontact.setText(getCustMobile);
        editcontact.setEnabled(false);
        editadd1=view.findViewById(R.id.txtcustomeradd1);
        editadd2=view.findViewById(R.id.txtcustomeradd2);
        editcity=view.findViewById(R.id.txtcustomerCity);
        editpincode=view.findViewById(R.id.txtcustomerpincode);
        rggroup=(RadioGroup)view.findViewById(R.id.radiogroup);
        button_update_customer=view.findViewById(R.id.button_custom_save);
        btn_cancel= view.findViewById(R.id.buttonCustCancel);
        btn_cancel.setVisibility(View.VISIBLE);
    }
    private void fetchData(){
        // Fetches the stored record whose contact number matches the argument.
        showcustomer= CustomerDAO.open(getActivity()).showCustomer(getCustMobile);
        editfname.setText(showcustomer.getFname());
        editlname.setText(showcustomer.getLname());
        editemail.setText(showcustomer.getEmail());
        editcontact.setText(showcustomer.getContactNum());
        // Gender is matched to the radio buttons by exact text, so any value other than "Male",
        // "Female" or "Other" leaves the group as the layout set it.
        String editgender123= showcustomer.getGender();
        String getaccounttype= String.valueOf(showcustomer.getAccountType());
        if(editgender123.equals("Male")){
            rggroup.check(R.id.radioButtonMale);
        }else if(editgender123.equals("Female")){
            rggroup.check(R.id.radioButtonFemale);
        } else  if(editgender123.equals("Other")){
            rggroup.check(R.id.radioButtonOther);
        }

        editadd1.setText(showcustomer.getAdd1());
        editadd2.setText(showcustomer.getAdd2());
        editcity.setText(showcustomer.getCity());
        editpincode.setText(showcustomer.getPincode());
    }
    /**
     * Fields are trimmed and then checked in order: first name, last name, contact. Checking stops
     * at the first failure, which gets an error. For example, "9876543210" passes, while
     * "+919876543210" (13 characters) or "98765 43210" fails the ten-digit pattern. Email,
     * address, city and pincode are read but not checked.
     */
    private boolean validation() throws SQLException {
        String fname = editfname.getText().toString().trim();
        String lname = editlname.getText().toString().trim();
        String email = editemail.getText().toString().trim();
        String contact = editcontact.getText().toString().trim();
        String add1 = editadd1.getText().toString().trim();
        String add2 = editadd2.getText().toString().trim();
        String cityname = editcity.getText().toString().trim();
        String pincode = editpincode.getText().toString().trim();

        if(fname.length()==0){
            editfname.setError(getString(R.string.invalid_field));
            return false;
        }
        else if(lname.length()==0){
            editlname.setError(getString(R.string.invalid_field));
            return false;
        }
        else if(contact.length() == 0 || !contact.matches("[0-9]{10}")){
            editcontact.setError(getString(R.string.invalid_field));
            return false;
        }
        return true;
    }
}
