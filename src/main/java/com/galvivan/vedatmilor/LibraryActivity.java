/*
 * Shows the library screen: onCreate pulls the view model, preview provider and entitlement
 * service from the application's object graph, builds a CoverAdapter over the view model's
 * displayable folios and hands it to the cover grid. Each resume re-runs the adapter's filter, and
 * onDestroy tears the adapter down. showAuthentication opens a sign-in dialog whose OK button
 * checks the two fields and passes them to the entitlement service.
 */
package com.galvivan.vedatmilor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvivan.vedatmilor.entitlement.EntitlementService;
import com.galvivan.vedatmilor.library.CoverAdapter;
import com.galvivan.vedatmilor.library.CoverGridView;
import com.galvivan.vedatmilor.library.model.LibraryViewModel;
import com.galvivan.vedatmilor.library.preview.FolioPreviewProvider;

import javax.inject.Inject;

/** The launcher: the grid of folio covers, and the sign-in dialog the banner asks for. */
public class LibraryActivity extends Activity
{
    /**
     * Filled by the graph's inject call in onCreate and null before it.
     */
    @Inject LibraryViewModel _libraryViewModel;
    @Inject FolioPreviewProvider _previewProvider;
    @Inject EntitlementService _entitlementService;
    private CoverAdapter _adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ((MainApplication)getApplicationContext()).getApplicationGraph().inject(this);

        setContentView(R.layout.library);
        // Injection must come first, since the adapter is built from the injected view model and
        // preview provider.
        _adapter = new CoverAdapter(this, _libraryViewModel, _previewProvider, _libraryViewModel.getDisplayableFolios());
        ((CoverGridView)findViewById(R.id.cover_grid)).setAdapter(_adapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs the adapter's filter again with a null constraint on every resume, not only at
        // creation.
        _adapter.getFilter().filter(null);
    }

    @Override
    protected void onDestroy()
    {
        _adapter.destroy();
        super.onDestroy();
    }

    public void showAuthentication()
    {
        final View form = getLayoutInflater().inflate(R.layout.sign_in, null);
        new AlertDialog.Builder(this)
            .setTitle(R.string.sign_in_title)
            .setView(form)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The user name is trimmed but the password is not, so a password made only of
                    // spaces counts as filled in.
                    String user = ((EditText)form.findViewById(R.id.sign_in_user)).getText().toString().trim();
                    String password = ((EditText)form.findViewById(R.id.sign_in_password)).getText().toString();
                    // Any press of OK closes the dialog, so after either toast the user has to
                    // open it again; a successful sign-in shows nothing here.
                    if (user.isEmpty() || password.isEmpty())
                    {
                        Toast.makeText(LibraryActivity.this, R.string.sign_in_missing_fields, Toast.LENGTH_LONG).show();
                    }
                    else if (!_entitlementService.signIn(user, password))
                    {
                        Toast.makeText(LibraryActivity.this, R.string.sign_in_failed, Toast.LENGTH_LONG).show();
                    }
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }
}
