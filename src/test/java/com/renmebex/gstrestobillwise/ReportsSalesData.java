package com.renmebex.gstrestobillwise;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.renmebex.gstrestobillwise.dbmodel.AccountingDAO;
import com.renmebex.gstrestobillwise.dbmodel.CategoryDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceTransactionDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceTransactionTaxesDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Accounting;
import com.renmebex.gstrestobillwise.pojo.Invoice;
import com.renmebex.gstrestobillwise.pojo.InvoiceDetails;
import com.renmebex.gstrestobillwise.pojo.InvoiceTransactionTaxes;
import com.renmebex.gstrestobillwise.pojo.ProdCategory;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.utils.BillUtils;
import com.renmebex.gstrestobillwise.utils.Words;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test data of the report tests, stored through the app's DAOs as its screens store it. */
final class ReportsSalesData {
    private ReportsSalesData() {
    }

    static int category(Context context, String name) {
        ProdCategory category = new ProdCategory();
        category.setProdCategoryName(name);
        category.setIsActive("Yes");
        return CategoryDAO.open(context).createCategory(category).intValue();
    }

    static int product(Context context, String name, int category, float quantity, float purchase, float sell) {
        Products product = new Products();
        product.setProdName(name);
        product.setProdCategory(category);
        product.setQuantity(quantity);
        product.setBarCode("");
        product.setPurchaseRate(purchase);
        product.setSellingPrice(sell);
        product.setProdUnit(1);
        return ProductsDAO.open(context).createProduct(product).intValue();
    }

    /** The date daysAgo days before today, in the stored form yyyy-MM-dd. */
    static String daysAgo(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * A cash bill of the walk-in customer on date (yyyy-MM-dd), stored as NewInvoiceFragment's save
     * does (saveInvoice, saveInvoiceTranaction, saveAccountingDetails); each line is {product id,
     * quantity, unit price}. Returns the grand total.
     */
    static int bill(Context context, String date, float[]... lines) {
        int billNumber = InvoiceDAO.open(context).getInvoiceNumber().getId() + 1;
        float total = 0;
        for (float[] line : lines) {
            total += line[1] * line[2];
        }
        Invoice invoice = new Invoice();
        invoice.setInvoiceNumber(BillUtils.getInvoiceNumber(String.valueOf(billNumber), date.substring(8) + date.substring(5, 7) + date.substring(0, 4)));
        invoice.setDate(date);
        invoice.setCustId(1);
        invoice.setTotal(Math.round(total));
        invoice.setGrandTotal(Math.round(total));
        invoice.setAmntinwords(Words.convertNumberToWords(Math.round(total)));
        invoice.setPaymentModId(1);
        invoice.setNotes("notes");
        invoice.setSalesperson(1);
        InvoiceDAO.open(context).createInvoice(invoice);
        for (float[] line : lines) {
            InvoiceDetails details = new InvoiceDetails();
            details.setInvoiceId(billNumber);
            details.setProductId((int) line[0]);
            details.setQuantity(line[1]);
            details.setUnitPrice(line[2]);
            details.setTotal(line[1] * line[2]);
            InvoiceTransactionDAO.open(context).createInvoiceTransaction(details);
            Products sold = new Products();
            sold.setId((int) line[0]);
            sold.setQuantity(line[1]);
            ProductsDAO.open(context).updateProductQuantity(sold);
        }
        accounts(context, billNumber, date, Math.round(total));
        return Math.round(total);
    }

    /**
     * A bill's one line, product 1 at that total with tax at rate %, and its product-tax row of tax
     * taxId when taxId > 0, as NewInvoiceFragment's saveInvoiceTranaction stores them.
     */
    static void line(Context context, int invoiceId, float total, int taxId, float rate) {
        InvoiceDetails line = new InvoiceDetails();
        line.setInvoiceId(invoiceId);
        line.setProductId(1);
        line.setQuantity(1);
        line.setUnitPrice(total);
        line.setTotal(total);
        line.setTaxamount(total * rate / 100);
        Long lineId = InvoiceTransactionDAO.open(context).createInvoiceTransaction(line);
        if (taxId > 0) {
            InvoiceTransactionTaxes lineTax = new InvoiceTransactionTaxes();
            lineTax.setInvoiceTransId(lineId.intValue());
            lineTax.setTaxId(taxId);
            lineTax.setTaxValue(total * rate / 100);
            InvoiceTransactionTaxesDAO.open(context).createInvoiceTransactionTaxes(lineTax);
        }
    }

    /** The two accounting rows of saveAccountingDetails: the bill's debit and the payment's credit. */
    static void accounts(Context context, int invoiceId, String date, float amount) {
        Accounting accounting = new Accounting();
        accounting.setInvoiceId(invoiceId);
        accounting.setDate(date);
        accounting.setCust_id(1);
        accounting.setAccount_Narr("Invoice No#<" + invoiceId + ">");
        accounting.setAmount(-amount);
        accounting.setPay_Type("Debit");
        AccountingDAO.open(context).addAccountingInfo(accounting);
        accounting.setAccount_Narr("Payment Received Against Invoice No#<" + invoiceId + ">");
        accounting.setAmount(amount);
        accounting.setPay_Type("Credit");
        AccountingDAO.open(context).addAccountingInfo(accounting);
    }

    /**
     * Exports the report as CSV from its print dialog into the folder the chooser opens at, the
     * storage root; returns the CSV files there whose names start with the prefix.
     */
    static File[] exportCsv(MainActivity main, String prefix) {
        main.findViewById(R.id.btn_print_for_report).performClick();
        AppTest.clickInDialog(R.id.csvinvoicesharebtn);
        AppTest.positive();
        assertEquals("Exported successfully", ShadowToast.getTextOfLatestToast());
        return Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith(prefix));
    }

    /** The next activity started: the action, type and FileProvider URI that send the file. */
    static void assertSent(MainActivity main, String action, String type, File file) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(type, intent.getType());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.renmebex.gstrestobillwise.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        assertEquals("/GSTRestoBillWise/" + file.getParentFile().getName() + "/" + file.getName(), uri.getPath());
    }

    /**
     * Shares a sales report from its print dialog: the CSV, which holds the exported lines, then the
     * newest PDF of the report's PDF folder, each sent through the FileProvider.
     */
    static void assertShared(MainActivity main, String csvFolder, List<String> lines, File pdf) throws IOException {
        main.findViewById(R.id.btn_print_for_report).performClick();
        AppTest.clickInDialog(R.id.shareinvoicesharebtn);
        AppTest.clickInDialog(R.id.innercsvinvoicesharebtn);
        File shared = onlyFile(csvFolder);
        assertEquals(lines, Files.readAllLines(shared.toPath()));
        assertSent(main, Intent.ACTION_SEND, "text/csv", shared);
        AppTest.clickInDialog(R.id.innershareinvoicesharebtn);
        assertSent(main, Intent.ACTION_SEND, "application/pdf", newestFile(pdf.getParentFile().getName()));
    }

    /** The only file in the folder under the app's root folder on external storage. */
    static File onlyFile(String folder) {
        File[] files = new File(Environment.getExternalStorageDirectory(), "GSTRestoBillWise/" + folder).listFiles();
        if (files == null || files.length != 1) {
            throw new AssertionError("expected one file in " + folder + ": " + java.util.Arrays.toString(files));
        }
        return files[0];
    }

    /** The file of that folder written last (PDF names change by the minute). */
    static File newestFile(String folder) {
        File newest = null;
        for (File file : new File(Environment.getExternalStorageDirectory(), "GSTRestoBillWise/" + folder).listFiles()) {
            newest = newest == null || file.lastModified() >= newest.lastModified() ? file : newest;
        }
        return newest;
    }

    /** The text of every page of a PDF. */
    static String pdfText(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        return text.toString();
    }
}
