/*
 * Edits one stored employee: the id arrives as a "USER_ID" string argument, the form is filled
 * from UserDAO, and the level spinner is set to the user's level. Save writes the changes back
 * only when every field is filled, the passwords match and no other user holds the user name. When
 * the edited user is the one in the "loginCredentials" preferences, the stored first and last
 * names are updated too. Save then opens a new invoice, while Cancel goes to EditEmployeeFragment.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.DatabaseHandler;
import com.renmebex.gstrestobillwise.dbmodel.LevelDAO;
import com.renmebex.gstrestobillwise.dbmodel.UserDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Levelcategory;
import com.renmebex.gstrestobillwise.pojo.User;

import java.util.ArrayList;
import java.util.List;

public class EditSingleEmployeeFragment extends Fragment
{

    View view;
    /**
     * Level id for each spinner position, added in the same loop as the labels so positions line
     * up.
     */
    ArrayList<Integer> actualCatIdList = new ArrayList<>();
    /**
     * Logged-in user's id from preferences, or 0 when none is stored.
     */
    int getUserIdFromShredPref;
    /**
     * Id of the user being edited, parsed from the arguments in init.
     */
    int getusertid;
    EditText First_Name,Last_Name,Age,User_Name,Password,Confirm_Password;
    Button Button_Save,Button_Cancel;
    Spinner Spinner_Level;
    private List<User> allusers=null;
    private DatabaseHandler databaseHandler;
    private SQLiteDatabase db;
    private int position;
    SharedPreferences sharedpreference;
    SharedPreferences.Editor editor;
    private String txtFirst_Name;
    private String txtLast_Name;
    private String txtAge;
    private String txtUser_Name;
    private String txtPassword;
    private String txtConfirm_Password;
    private int txtlevel;
    private int txtuserid;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
    {
        view=layoutInflater.inflate(R.layout.activity_add_new_employee, container, false);
        init();
        loadSpinnerData();
        fetchdata();
        Button_Save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int levelID = actualCatIdList.get((int) Spinner_Level.getSelectedItemId());
                // Both checks below run even if the first fails, so two toasts can show together;
                // either one blocks the save.
                boolean flagfieldsnotnull=true;

                txtFirst_Name=First_Name.getText().toString();
                txtLast_Name=Last_Name.getText().toString();
                txtAge=Age.getText().toString();
                txtUser_Name=User_Name.getText().toString();
                txtPassword=Password.getText().toString();
                txtConfirm_Password=Confirm_Password.getText().toString();
                // Only zero-length text counts as empty; whitespace-only input passes this check.
                if (txtFirst_Name.equals("") || txtLast_Name.equals("")
                        || txtAge.equals("") || txtUser_Name.equals("")
                        || txtPassword.equals("") || txtConfirm_Password.equals("")){
                    Toast.makeText(getActivity(),getString(R.string.please_provide_all_value),Toast.LENGTH_SHORT).show();
                    flagfieldsnotnull=false;
                }
                if (!txtPassword.equals(txtConfirm_Password)){
                    Toast.makeText(getActivity(),getString(R.string.do_not_match_confirm_password_please_enter_the_correct_password),Toast.LENGTH_SHORT).show();
                    flagfieldsnotnull=false;
                }

                if (flagfieldsnotnull)
                {
                    // A non-null result is taken to mean a user other than getusertid already has
                    // this user name, so nothing is saved.
                    User user1 = UserDAO.open(getActivity()).getUserExcepOne(getusertid,txtUser_Name);
                    if (user1!=null){
                        Toast.makeText(getActivity(),getString(R.string.selected_user_already_exists),Toast.LENGTH_SHORT).show();
                    }
                    else
                        {
                            User user = new User();
                            user.setFirstName(txtFirst_Name);
                            user.setLastName(txtLast_Name);
                            // Same position-to-id mapping as levelID: ArrayAdapter uses the
                            // position as the item id.
                            user.setLevelCategory(actualCatIdList.get((int) Spinner_Level.getSelectedItemId()));
                            user.setAge(txtAge);
                            user.setUserName(txtUser_Name);
                            // Taken from the confirm field, which at this point equals the
                            // password field.
                            user.setUserPassword(txtConfirm_Password);
                            UserDAO.open(getActivity()).updateUser(user,getusertid);
                            Toast.makeText(getActivity(),getString(R.string.empupdatesuccessfully)+" "+getString(R.string.username)+" "+user.getUserName(),Toast.LENGTH_SHORT).show();
                            // Only for the logged-in user; editor.commit writes synchronously, so
                            // the new name is stored before the screen changes.
                            if (getusertid == getUserIdFromShredPref)
                            {
                                editor=sharedpreference.edit();
                                editor.putString("User_First_name", txtFirst_Name);
                                editor.putString("User_Last_name", txtLast_Name);
                                editor.commit();
                            }

                            // Replaces this screen in content_main without a back stack entry.
                            NewInvoiceFragment newInvoiceFragment = new NewInvoiceFragment();
                            Bundle args = new Bundle();
                            args.putInt(MainActivity.CALL_FROM_FRAGMENT, MainActivity.INVOICE_REQUEST_CODE);
                            newInvoiceFragment.setArguments(args);
                            getFragmentManager().beginTransaction().replace(R.id.content_main,newInvoiceFragment).commit();

                        }


                }
            }
        });

        Button_Cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Goes to EditEmployeeFragment without saving anything.
                getFragmentManager().beginTransaction().replace(R.id.content_main,new EditEmployeeFragment()).commit();
            }
        });
        return view;
    }

    private void init(){

        // Precondition: the caller must supply "USER_ID" as a numeric string; a missing or
        // non-numeric value throws here.
        getusertid = Integer.parseInt(getArguments().getString("USER_ID"));
        sharedpreference = getActivity().getSharedPreferences("loginCredentials", getActivity().MODE_PRIVATE);
        // The stored id is also a string; "0" is used when no id is saved.
        getUserIdFromShredPref = Integer.parseInt(sharedpreference.getString("User_Id", "0"));
        First_Name=view.findViewById(R.id.txtempfirstname);
        Last_Name=view.findViewById(R.id.txtemplastname);
        Age=view.findViewById(R.id.txtempage);
        User_Name=view.findViewById(R.id.txtempusername);
        Password=view.findViewById(R.id.txtemppassword);
        Confirm_Password=view.findViewById(R.id.txtempconfirmpassword);
        Spinner_Level=view.findViewById(R.id.spinnerlevel);
        Button_Save=view.findViewById(R.id.buttonempsave);
        Button_Cancel=view.findViewById(R.id.buttonempcancel);

    }

    /**
     * Must run before fetchdata, which reads actualCatIdList to choose the spinner position.
     */
    private void loadSpinnerData()
    {
        List<Levelcategory> levelcategories=null;
        levelcategories = LevelDAO.open(getActivity()).getAllevel();
        List<String> list=new ArrayList<String>();
        for (Levelcategory levelcategory : levelcategories)
        {
            list.add(levelcategory.getLevelCategoryName());
            actualCatIdList.add(levelcategory.getId());
        }
        ArrayAdapter<String> dataAdapter=new ArrayAdapter<String>(getActivity(),R.layout.spinneritem,list);
        dataAdapter.setDropDownViewResource(R.layout.checkedtextview);
        Spinner_Level.setAdapter(dataAdapter);
    }

    /**
     * Loads the user and copies its values into the fields and form; both password boxes receive
     * the stored password.
     */
    private void fetchdata()
    {

        User user;
        user= UserDAO.open(getActivity()).getUser(getusertid);

        txtFirst_Name=user.getFirstName();
        txtLast_Name=user.getLastName();
        txtAge=user.getAge();
        txtUser_Name=user.getUserName();
        txtPassword=user.getUserPassword();
        txtConfirm_Password=user.getUserPassword();
        int levelCategory=user.getLevelCategory();

        // Stays 0, the first level, if the user's level id is not in the list; e.g. ids [1, 2, 3]
        // and level 3 give position 2.
        int pos=0;
        // getCount equals the size of actualCatIdList because both are filled in the same loop in
        // loadSpinnerData.
        for(int i=0;i<Spinner_Level.getCount();i++)
        {
            if (levelCategory==actualCatIdList.get(i)){
                pos=i;
                break;
            }
        }
        Spinner_Level.setSelection(pos);

        First_Name.setText(txtFirst_Name);
        Last_Name.setText(txtLast_Name);
        Age.setText(""+txtAge);
        User_Name.setText(txtUser_Name);
        Password.setText(txtPassword);
        Confirm_Password.setText(txtPassword);
    }



}
