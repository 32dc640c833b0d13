/*
 * Tests InputAccoutAmountFragment, shown with show() on a bare AppCompatActivity and given its
 * accounts as a JSON string. showSheet registers a listener that records each callback into calls,
 * so tests can check what reached it and in which order. Proceed checks account, amount and
 * remarks in that order, then opens a PIN prompt as a child fragment. A right PIN closes the
 * prompt and submits, while a wrong one closes it with a toast. The last test only checks
 * CoopDepositActivity's heading.
 */
package com.nornerix.microbanking.loadFund.accountselectiondialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.AppTestBase;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.loadFund.coopDeposit.CoopDepositActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class InputAccoutAmountFragmentTest extends AppTestBase {
    /**
     * Each listener call, as account amount remarks or cancel, in arrival order.
     */
    private final List<String> calls = new ArrayList<>();
    private InputAccoutAmountFragment sheet;
    private View root;

    @Before
    public void showSheet() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        sheet = InputAccoutAmountFragment.newInstance(
                "[{\"id\":1,\"accountNumber\":\"00101000123456\"},{\"id\":2,\"accountNumber\":\"00102000654321\"}]");
        sheet.setOnFragmentInteractionListener(new InputAccoutAmountFragment.OnFragmentInteractionListener() {
            @Override
            public void onSubmitClick(String account, String amount, String remarks) {
                calls.add(account + " " + amount + " " + remarks);
            }

            @Override
            public void onCancelClick() {
                calls.add("cancel");
            }
        });
        sheet.show(host.getSupportFragmentManager(), "sheet");
        // Idling commits the show transaction, so getView is no longer null.
        shadowOf(getMainLooper()).idle();
        root = sheet.getView();
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void enterPin(String pin) {
        // The PIN prompt is the sheet's only child fragment while it is open.
        View pinView = sheet.getChildFragmentManager().getFragments().get(0).getView();
        ((EditText) pinView.findViewById(R.id.etPin)).setText(pin);
        pinView.findViewById(R.id.btnOk).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private int amountColour(RecyclerView presets, int i) {
        return ((TextView) presets.getChildAt(i).findViewById(R.id.tvAmount)).getCurrentTextColor();
    }

    @Test
    public void presetAccountRemarksAndRightPinReachListener() {
        Spinner accounts = root.findViewById(R.id.spinnerAccount);
        RecyclerView presets = root.findViewById(R.id.rvStaticPrice);
        // Two accounts plus the Select Account placeholder at position 0.
        assertEquals(3, accounts.getCount());
        assertEquals("Select Account", accounts.getItemAtPosition(0));
        assertEquals(5, presets.getAdapter().getItemCount());
        // Because of the placeholder, position 2 is the second account, 00102000654321.
        accounts.setSelection(2);
        presets.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        // Clicking preset 1 and then preset 4 leaves only preset 4 highlighted, with its 4000 in
        // the amount field.
        presets.getChildAt(4).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("4000", ((TextView) presets.getChildAt(4).findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("4000", ((EditText) root.findViewById(R.id.etAmounts)).getText().toString());
        assertEquals(Color.WHITE, amountColour(presets, 4));
        assertEquals(Color.BLACK, amountColour(presets, 1));
        ((EditText) root.findViewById(R.id.etRemarks)).setText("rent");
        click(R.id.btnProceed);
        enterPin(MPIN);
        // A right PIN removes the PIN fragment and reports exactly once.
        assertTrue(sheet.getChildFragmentManager().getFragments().isEmpty());
        assertEquals(List.of("00102000654321 4000 rent"), calls);
    }

    @Test
    public void proceedAsksInOrderWrongPinFailsAndCancelReachesListener() {
        List<String> toasts = new ArrayList<>();
        // Each Proceed, with one more field filled than the last, shows the next check's toast, so
        // the toasts record the order of the checks.
        click(R.id.btnProceed);
        toasts.add(ShadowToast.getTextOfLatestToast());
        ((Spinner) root.findViewById(R.id.spinnerAccount)).setSelection(1);
        click(R.id.btnProceed);
        toasts.add(ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.etAmounts)).setText("750");
        click(R.id.btnProceed);
        toasts.add(ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.etRemarks)).setText("rent");
        click(R.id.btnProceed);
        enterPin("9999");
        toasts.add(ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Account Required", "Amount is Required", "Remarks is Required", "Invalid mPin"), toasts);
        // A wrong PIN also closes the PIN fragment without calling the listener.
        assertTrue(sheet.getChildFragmentManager().getFragments().isEmpty());
        // Cancel reports onCancelClick, the only call recorded in this test.
        click(R.id.cancelButton);
        assertEquals(List.of("cancel"), calls);
    }

    @Test
    public void coopDepositShowsItsLayout() {
        CoopDepositActivity activity = Robolectric.buildActivity(CoopDepositActivity.class).setup().get();
        assertEquals("Co-operative deposit",
                ((TextView) ((android.view.ViewGroup) shadowOf(activity).getContentView()).getChildAt(0)).getText());
    }
}
