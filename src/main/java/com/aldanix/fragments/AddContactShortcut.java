/*
 * Offers three buttons, call, text and email, each opening the system picker for a contact's phone
 * number or email address. The picked row comes back in onActivityResult, is read through a
 * content-resolver query, and becomes a GestureName for a call, a text message or an email. If
 * GestureStore already holds a gesture for that name the edit screen opens, otherwise the create
 * screen. Request codes carry the kind of pick, and their parity decides which results are
 * handled.
 */
package com.aldanix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import app.lab.finger.gesture.launchaer.shortcut.R;

import com.aldanix.activities.CreateShortcut;
import com.aldanix.activities.EditDeleteShortcut;
import com.aldanix.store.GestureName;
import com.aldanix.store.GestureStore;

/**
 * Lets the user add a shortcut to a contact's phone number, text number or email address.
 */
public class AddContactShortcut extends Fragment
{
    
	/**
	 * Both columns are named "display_name", so the SDK check changes nothing.
	 */
	private static final String QUERY_KEY_NAME = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Contacts.DISPLAY_NAME_PRIMARY
            : Contacts.DISPLAY_NAME;
    /**
     * On a Phone data row, data1 is the number as the user saved it; on an Email row, data1 is the
     * address.
     */
    private static final String QUERY_KEY_PHONE_NUMBER = Phone.NUMBER;
    private static final String QUERY_KEY_EMAIL_ADDRESS = Email.ADDRESS;
    private static final String QUERY_KEY_ID = Contacts._ID;
    /**
     * The same projection serves phone and email picks; it carries the contact id, display name
     * and the data1 column under both of its names.
     */
    private static final String[] QUERY_PROJECTION = new String[]
    { QUERY_KEY_ID, QUERY_KEY_NAME, QUERY_KEY_PHONE_NUMBER,
            QUERY_KEY_EMAIL_ADDRESS };

    private static final int REQUEST_CREATE_SHORTCUT = 1;
    private static final int REQUEST_EDIT_SHORTCUT = 3;
    private static final int REQUEST_PICK_PHONE_CONTACT = 0;
    private static final int REQUEST_PICK_TEXT_CONTACT = 2;
    private static final int REQUEST_PICK_EMAIL_CONTACT = 4;
	/**
	 * Results count as picks when requestCode % 2 equals 0: codes 0, 2 and 4 pass, while 1 and 3,
	 * used for create and edit, do not.
	 */
	private static final int REQUEST_CODE_MODULO_PICK_CONTACT = 0;
	private static final int REQUEST_CODE_MODULUS = 2;
    Button callButton, chatButton, mailButton;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.add_contact_shortcut,
                container, false);

        getActivity()
                .getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        callButton = (Button) view.findViewById(R.id.btncall);
        chatButton = (Button) view.findViewById(R.id.btnchat);
        mailButton = (Button) view.findViewById(R.id.btnmail);
        callButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                openContactPicker(Phone.CONTENT_TYPE,REQUEST_PICK_PHONE_CONTACT);

            }
        });
        chatButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                openContactPicker(Phone.CONTENT_TYPE,REQUEST_PICK_TEXT_CONTACT);

            }
        });
        mailButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                openContactPicker(Email.CONTENT_TYPE,REQUEST_PICK_EMAIL_CONTACT);

            }
        });

        return view;
    }

    private void openContactPicker(final String contentType,
            final int requestCode)
    {
        final Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        // setType clears the URI given to the constructor, so the picker is chosen by MIME type
        // alone: phone rows for call and text, email rows for mail.
        intent.setType(contentType);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Even request codes are contact picks
        if (resultCode == Activity.RESULT_OK && requestCode % REQUEST_CODE_MODULUS == REQUEST_CODE_MODULO_PICK_CONTACT)
        {
            handlePickContactResult(requestCode, data);
        }
    }

    private void handlePickContactResult(final int requestCode,
            final Intent data)
    {
        // data.getData() is the URI of the picked phone or email row, so the query returns that
        // row.
        final Cursor cursor = getActivity().getContentResolver().query(
                data.getData(), QUERY_PROJECTION, null, null, null);
        // With an empty cursor nothing is launched and the method goes straight to closing it.
        if (cursor.moveToFirst())
        {
            final String name = cursor.getString(cursor
                    .getColumnIndex(QUERY_KEY_NAME));

            // Each of the three pick codes sets a name below; the null check covers any other
            // code.
            GestureName gestureName = null;
            switch (requestCode)
            {
            case REQUEST_PICK_PHONE_CONTACT:
                final String phoneNumber = cursor.getString(cursor
                        .getColumnIndex(QUERY_KEY_PHONE_NUMBER));
                gestureName = GestureName.forCall(name, phoneNumber);
                break;
            case REQUEST_PICK_TEXT_CONTACT:
                // Text reads the same number column as call; only the GestureName factory differs.
                final String textNumber = cursor.getString(cursor
                        .getColumnIndex(QUERY_KEY_PHONE_NUMBER));
                gestureName = GestureName.forText(name, textNumber);
                break;
            case REQUEST_PICK_EMAIL_CONTACT:
                final String emailAddress = cursor.getString(cursor
                        .getColumnIndex(QUERY_KEY_EMAIL_ADDRESS));
                gestureName = GestureName.forEmail(name, emailAddress);
                break;
            }

            if (gestureName != null)
            {
                if (GestureStore.getInstance().gestureExists(gestureName))
                {
                    startActivityForResult(EditDeleteShortcut.getIntent(
                            getActivity(), gestureName), REQUEST_EDIT_SHORTCUT);
                }
                else
                {
                    startActivityForResult(CreateShortcut.getIntent(
                            getActivity(), gestureName),
                            REQUEST_CREATE_SHORTCUT);
                }
            }
        }
        // The cursor is closed on both the found and the empty path.
        cursor.close();
    }
}
