/*
 * Records a business expense. The user picks a date, which defaults to today, types a description
 * and an amount, and Save stores an AccountingDAO entry with customer id 0, a negative amount and
 * the type "Debit", then clears the two text fields. The date label is both what the user sees and
 * the source of the saved date, so settimeanddate and the picker both write dd-MM-yyyy text into
 * it before BillUtils.getConvertedDate receives it. Cancel replaces this screen with a new invoice
 * screen and keeps this one on the back stack.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.AccountingDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Accounting;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ExpensesManagementFragment extends Fragment {


    View view;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    TextView date;
    EditText expensesDetails,amount;
    Button button_Expense_Cancel,button_Expense_Save;
    Calendar newCalendar;
    private SimpleDateFormat dateFormatter;
    /**
     * settimeanddate fills setDate with today's date in yyyy-MM-dd, a different pattern from the
     * one the label shows.
     */
    String setDate, getdate;
    public ExpensesManagementFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_expenses_management, container, false);
        initView();
        // Runs after initView because it writes into the date label that initView looks up.
        settimeanddate();
        // Matches the pattern settimeanddate passes to BillUtils.getDate, so the label holds the
        // same format whether it was set at start or by the picker.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Calendar on each click, so the dialog opens on the current day rather than
                // on the date the label shows.
                newCalendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // The picker's month is zero-based, the same base Calendar.set uses, so it
                        // passes through unchanged: picking 5 March gives month 2, and the label
                        // reads 05-03 followed by the year.
                        newDate.set(year, month, dayOfMonth);
                        date.setText(dateFormatter.format(newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        button_Expense_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an empty amount is refused; an empty description is still saved inside the
                // narration text.
                if (amount.getText().toString().equals("")){

                    amount.setError(getString(R.string.enteramount));

                }else {
                    try {

                        Accounting account=new Accounting();
                        account.setDate(BillUtils.getConvertedDate(date.getText().toString()));
                        System.out.println("Date is  :"+date.getText().toString());
                        account.setCust_id(0);
                        account.setAccount_Narr("Expenses occured on "+expensesDetails.getText().toString());
                        // The sign is added as text, so "250" is stored as -250.0. An entry that
                        // already starts with a minus, such as "-5", becomes "--5", which
                        // Float.parseFloat rejects, and the catch below reports it.
                        account.setAmount(Float.parseFloat("-"+amount.getText().toString()));
                        account.setPay_Type("Debit");
                        AccountingDAO.open(getActivity()).addAccountingInfoExp(account);
                        Toast.makeText(getActivity(), getString(R.string.debitamountsuccessfully), Toast.LENGTH_SHORT).show();
                        // The fields are cleared only after the insert returns; the date label
                        // keeps its value for the next entry.
                        expensesDetails.setText("");
                        amount.setText("");

                    }catch (Exception exp){
                        // On any failure the fields keep their input and an error toast is shown.
                        exp.printStackTrace();
                        Toast.makeText(getActivity(), "Expense could not be saved", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        button_Expense_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without saving anything typed on this screen.
                getFragmentView(getString(R.string.create_invoice), new NewInvoiceFragment());
            }
        });

        return view;
    }
    private void initView() {
        expensesDetails = (EditText) view.findViewById(R.id.narration);
        amount = (EditText) view.findViewById(R.id.txtAmount);
        date=(TextView)view.findViewById(R.id.date);
        button_Expense_Cancel=(Button) view.findViewById(R.id.button_Expense_cancel);
        button_Expense_Save=(Button) view.findViewById(R.id.button_Expense_save);
    }
    /**
     * Sets the label to today's date. Both views it touches must already be looked up by initView.
     */
    public void settimeanddate() {
        Date dt = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        setDate = format.format(dt);
        date.setText(BillUtils.getDate("dd-MM-yyyy"));
    }
    /**
     * Every fragment opened through here gets CALL_FROM_FRAGMENT set to INVOICE_REQUEST_CODE,
     * whatever fragment is passed. The transaction replaces content_main and is added to the back
     * stack, so Back returns to the expense screen. MainActivity.toolbar is a static field that is
     * dereferenced here, so it must be set before this runs.
     */
    public void getFragmentView(String title, Fragment fragment){
        Bundle bundle = new Bundle();
        bundle.putInt(MainActivity.CALL_FROM_FRAGMENT, MainActivity.INVOICE_REQUEST_CODE);
        fragment.setArguments(bundle);
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        MainActivity.toolbar.setTitle(title);
        fragmentTransaction.replace(R.id.content_main,fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


}
