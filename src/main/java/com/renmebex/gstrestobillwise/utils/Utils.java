package com.renmebex.gstrestobillwise.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import com.opencsv.CSVWriter;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.dbmodel.DatabaseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

public class Utils
{
    /**
     * Shows message in a modal dialog with a single OK button that closes it. Used for both
     * error and success messages.
     */
    public static void showErrorOrSuccessDialog(Context context, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Writes the result of sqlQuery as a CSV file into dirPath, as exportDBInPath does. Returns
     * true when the file was written.
     */
    public static boolean exportDB(Context context, String dirPath, String fileNamePrefix, String sqlQuery)
    {
        return exportDBInPath(context, dirPath, fileNamePrefix, sqlQuery) != null;
    }

    /**
     * Runs sqlQuery against the app database and writes the result as a CSV file into dirPath,
     * creating the folder if needed. The first line holds the column names, then one line per
     * row. The file is named prefix_dd_MM_yyyy_HH_mm_ss.csv. Returns only the file name, or null
     * when the query or the write fails; a partly written file is then deleted.
     */
    public static String exportDBInPath(Context context, String dirPath, String fileNamePrefix, String sqlQuery)
    {
        DatabaseHandler databaseHandler = null;
        Cursor cursor = null;
        CSVWriter csvWriter = null;
        File file = null;
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = fileNamePrefix + "_" + BillUtils.getDate("dd_MM_yyyy_HH_mm_ss") + ".csv";
            file = new File(dir, fileName);

            databaseHandler = new DatabaseHandler(context);
            SQLiteDatabase db = databaseHandler.getWritableDatabase();
            cursor = db.rawQuery(sqlQuery, null);

            csvWriter = new CSVWriter(new FileWriter(file));
            csvWriter.writeNext(cursor.getColumnNames());
            int columnCount = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                String[] row = new String[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    row[i] = cursor.getString(i);
                }
                csvWriter.writeNext(row);
            }
            csvWriter.close();
            System.out.println("CSV exported to " + file.getAbsolutePath());
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
            if (csvWriter != null) {
                try {
                    csvWriter.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }
            // A half written file is removed.
            if (file != null && file.exists()) {
                file.delete();
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (databaseHandler != null) {
                databaseHandler.close();
            }
        }
    }

    /**
     * Saves the bitmap as a JPEG at quality 100 named fileName in the Images folder under the
     * app's root folder on external storage, replacing a file of the same name. Failures are only
     * logged.
     */
    public static void store(Bitmap bm, String fileName)
    {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + AppConfig.ROOTFOLDERNAME + "/Images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
