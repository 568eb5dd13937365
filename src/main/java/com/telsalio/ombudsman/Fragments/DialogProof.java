/*
 * Opens the system content picker for an image, copies the chosen content into a cache file, turns
 * that file into a string with HelperSharedPrefs.getImageString, and appends it to the shared
 * evidence array before closing. The pick button starts the picker with PICK_PHOTO, and
 * onActivityResult acts only when that code comes back with RESULT_OK and data. The context must
 * come from newInstance, because the result handler uses it for the cache directory, the content
 * resolver and the toast.
 */
package com.telsalio.ombudsman.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.telsalio.ombudsman.R;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the complainant attach a photo as evidence. Each picked photo is added, as a string, to
 * HelperSharedPrefs.evidanceArray, which goes into the complaint JSON.
 */
public class DialogProof extends DialogFragment implements View.OnClickListener {
    /**
     * Request code that ties the picker's answer back to onActivityResult.
     */
    private static final int PICK_PHOTO = 1;

    Context context;
    private Button pick, cancel;

    public static DialogFragment newInstance(Context ctx) {
        DialogProof frag = new DialogProof();
        frag.context = ctx;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.proof_dialog, container, false);
        pick = (Button) v.findViewById(R.id.pickBtn);
        cancel = (Button) v.findViewById(R.id.cancel);
        pick.setOnClickListener(this);
        cancel.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.pickBtn:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Started from the fragment, so the result comes to this fragment's
                // onActivityResult rather than only to the activity.
                startActivityForResult(intent, PICK_PHOTO);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request's result or a missing intent leaves the dialog open
        // with nothing attached.
        if (requestCode != PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // getImageString reads a file path, so the picked photo is copied into a file first.
        File photo = new File(context.getCacheDir(), "proof");
        // Every pick writes to the fixed name "proof" and replaces the previous copy. Both streams
        // close when the block ends, whether the copy succeeds or fails.
        try (InputStream in = context.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(photo)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failed copy returns with no toast and no evidence added, and the dialog stays
            // open.
            return;
        }
        String image = HelperSharedPrefs.getImageString(photo.getPath());
        // A null string adds nothing, but the toast still reports the array's current length, for
        // example 1 after the first good pick.
        if (image != null) {
            HelperSharedPrefs.evidanceArray.put(image);
        }
        HelperSharedPrefs.showToast(context,
                context.getString(R.string.attached, HelperSharedPrefs.evidanceArray.length()), 0);
        dismiss();
    }
}
