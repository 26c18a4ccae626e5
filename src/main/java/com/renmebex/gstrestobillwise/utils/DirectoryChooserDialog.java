package com.renmebex.gstrestobillwise.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Folder picker. The dialog lists the sub-folders of the current folder, with ".." first to go
 * up. A click enters a folder, OK hands the current folder to the listener, Cancel closes the
 * dialog. When enabled, "New folder" creates a folder in the current one and enters it.
 */
public class DirectoryChooserDialog
{
    private static final String PARENT_DIR = "..";

    private final Context m_context;
    private final ChosenDirectoryListener m_chosenDirectoryListener;
    private boolean m_isNewFolderEnabled = true;
    private String m_dir = "";
    private final List<String> m_subdirs = new ArrayList<String>();
    private ArrayAdapter<String> m_listAdapter;
    private AlertDialog m_dialog;

    public interface ChosenDirectoryListener
    {
        void onChosenDir(String chosenDir);
    }

    public DirectoryChooserDialog(Context context, ChosenDirectoryListener chosenDirectoryListener)
    {
        m_context = context;
        m_chosenDirectoryListener = chosenDirectoryListener;
    }

    public void setNewFolderEnabled(boolean isNewFolderEnabled)
    {
        m_isNewFolderEnabled = isNewFolderEnabled;
    }

    /**
     * Opens the dialog at dir. An empty, missing or non-folder path starts at the external
     * storage root instead.
     */
    public void chooseDirectory(String dir)
    {
        File dirFile = new File(dir == null ? "" : dir);
        if (dir == null || dir.isEmpty() || !dirFile.isDirectory()) {
            dirFile = Environment.getExternalStorageDirectory();
        }
        m_dir = dirFile.getAbsolutePath();

        AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
        builder.setTitle(m_dir);
        m_listAdapter = new ArrayAdapter<String>(builder.getContext(),
                android.R.layout.simple_list_item_1, m_subdirs);
        loadSubdirs();
        // A single-choice list keeps the dialog open when a folder is clicked.
        builder.setSingleChoiceItems(m_listAdapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String item = m_subdirs.get(which);
                File next = PARENT_DIR.equals(item) ? new File(m_dir).getParentFile() : new File(m_dir, item);
                if (next != null) {
                    m_dir = next.getAbsolutePath();
                    updateDirectory();
                }
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (m_chosenDirectoryListener != null) {
                    m_chosenDirectoryListener.onChosenDir(m_dir);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        if (m_isNewFolderEnabled) {
            // The listener is set after show(), so that a click does not close the dialog.
            builder.setNeutralButton("New folder", null);
        }

        m_dialog = builder.create();
        m_dialog.show();
        if (m_isNewFolderEnabled) {
            m_dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNewFolderDialog();
                }
            });
        }
    }

    private void showNewFolderDialog()
    {
        final EditText input = new EditText(m_context);
        input.setSingleLine(true);
        new AlertDialog.Builder(m_context)
                .setTitle("New folder name")
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        File newDir = new File(m_dir, name);
                        if (!name.isEmpty() && !name.contains("/") && newDir.mkdir()) {
                            m_dir = newDir.getAbsolutePath();
                            updateDirectory();
                        } else {
                            Toast.makeText(m_context, "Failed to create '" + name + "' folder",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void updateDirectory()
    {
        loadSubdirs();
        m_dialog.setTitle(m_dir);
    }

    /**
     * Refills the list with the sub-folders of m_dir sorted by name, ignoring case, after ".."
     * when a parent exists. A folder that cannot be read shows only "..".
     */
    private void loadSubdirs()
    {
        m_subdirs.clear();
        File dir = new File(m_dir);
        if (dir.getParentFile() != null) {
            m_subdirs.add(PARENT_DIR);
        }
        List<String> names = new ArrayList<String>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        m_subdirs.addAll(names);
        m_listAdapter.notifyDataSetChanged();
    }
}
