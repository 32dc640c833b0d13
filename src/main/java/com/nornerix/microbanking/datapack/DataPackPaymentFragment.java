/*
 * Drives the screen where a user buys a mobile data package: it collects a phone number, a debit
 * account and a package, shows them for confirmation, sends the user to authenticate, then asks
 * the presenter to pay. After onViewCreated asks the presenter for setup, the presenter fills the
 * screen through initViews, setUpAccounts and setUpPackages, and reports back through showSuccess,
 * showErrorMsg and accessTokenFailed. The number can be typed, chosen from a contact autocomplete
 * list, or taken from the system contact picker after a READ_CONTACTS check, and picked numbers
 * are matched against the operator patterns for the service. The chosen account, the chosen
 * package and the hashResponse map are shared fields that the spinners, the package picker and
 * every payment path read or write. Results from the contact picker, the package picker and the
 * authentication screen all come back through onActivityResult and are told apart by request code.
 */
package com.nornerix.microbanking.datapack;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.nornerix.microbanking.ConfirmDialog.ConfirmDataDialog;
import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.authPayment.PaymentAuthenticationActivity;
import com.nornerix.microbanking.base.BaseActivity;
import com.nornerix.microbanking.databinding.FragmentDatapackPaymentBinding;
import com.nornerix.microbanking.datapack.mvp.DataPackContract;
import com.nornerix.microbanking.datapack.mvp.DataPackPresenter;
import com.nornerix.microbanking.datapack.pojo.DataPackPackage;
import com.nornerix.microbanking.datapack.pojo.DataPackPackageDetails;
import com.nornerix.microbanking.datapack.pojo.DataPackPayResponse;
import com.nornerix.microbanking.message_dialogs.EnterPinDialogFragment;
import com.nornerix.microbanking.message_dialogs.FingerPrintDialogFragment;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.AccountMode;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.response.ResponsesFragment;
import com.nornerix.microbanking.response.pojo.CommonResponseDetails;
import com.nornerix.microbanking.topupAll.TopUpFragment;
import com.nornerix.microbanking.utilities.Constant;
import com.nornerix.microbanking.utilities.CustomProgressDialogFragment;
import com.nornerix.microbanking.utilities.Patterns;
import com.nornerix.microbanking.utilities.Utility;
import com.nornerix.microbanking.utilities.manager.PermissionManager;
import com.nornerix.microbanking.utilities.manager.interfaces.PermissionAskListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.parceler.Parcels;

public class DataPackPaymentFragment extends Fragment implements DataPackContract.View, AdapterView.OnItemSelectedListener {

    /**
     * Bundle key under which newInstance stores the Parceler-wrapped ServiceDetail and onCreate
     * reads it back.
     */
    private static final String SERVICE_DETAIL = "service_detail";
    private DaoSession daoSession;
    private TmkSharedPreferences preferences;
    private DataPackContract.Presenter presenter;
    private CustomProgressDialogFragment progressDialog;
    private ServiceDetail serviceDetail;
    FragmentDatapackPaymentBinding binding;
    private AccountDetail selectedAccount;
    private String totalPayAmount;
    private String mobile_number;
    private final List<AccountDetail> accountDetails = new ArrayList<>();
    /**
     * Base amount added to each package price. Because it is "0", the shown amount is the package
     * price turned into a double.
     */
    private final String amount = "0";
    private PermissionManager permissionManager;
    Map<Long, String> accountMap = new LinkedHashMap<>();
    Map<Long, AccountDetail> accountDetailMap = new LinkedHashMap<>();
    SimpleAdapter adapter;
    /**
     * Request code for SelectDatapackActivity. onActivityResult uses it to pick the branch that
     * reads the chosen package.
     */
    private static final int DATA_PICKER_REQUEST = 101;
    /**
     * Contact rows keyed "Name" and "Phone", the same keys the SimpleAdapter maps to the row views
     * and the autocomplete click reads.
     */
    private ArrayList<Map<String, String>> contactArrayList;
    /**
     * Map taken from the package details response. Choosing a package writes its "code" entry, and
     * the whole map goes to presenter.dataPackPay, so it must be set by setUpPackages before any
     * package is chosen.
     */
    private HashMap<String, String> hashResponse;
    /**
     * Package list from the presenter. The package spinner's positions index straight into it.
     */
    private List<DataPackPackage> dataPackPackages;
    /**
     * Permission checked by checkPermissionAndGetContact. Its request uses requestCode, which
     * onRequestPermissionsResult matches as 1001.
     */
    private final String contactListPermission = android.Manifest.permission.READ_CONTACTS;
    private final int requestCode = 1001;
    /**
     * Package the user chose last, from either the spinner or the picker screen. isValid refuses
     * to proceed while it is null.
     */
    private DataPackPackage dataPackPackage;
    /**
     * Rows handed to ConfirmDataDialog. A LinkedHashMap keeps the five entries in the order they
     * are put.
     */
    LinkedHashMap<String, String> datas;

    public DataPackPaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Wraps the ServiceDetail with Parceler because it is not itself Parcelable, and puts it in
     * the arguments so it survives the fragment being recreated.
     */
    public static DataPackPaymentFragment newInstance(ServiceDetail serviceDetail) {
        DataPackPaymentFragment fragment = new DataPackPaymentFragment();
        Bundle args = new Bundle();
        args.putParcelable(SERVICE_DETAIL, Parcels.wrap(serviceDetail));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DaoSession comes from the application object, so the host context's application must
        // be a MoboScanApplication or this cast throws.
        daoSession = ((MoboScanApplication) getContext().getApplicationContext()).getDaoSession();
        preferences = new TmkSharedPreferences(getContext());
        // The presenter is not kept here. The presenter field is filled only when setPresenter is
        // called, and onViewCreated and the Proceed button both depend on it.
        new DataPackPresenter(this, daoSession, preferences, getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            Parcelable parcelable = bundle.getParcelable(SERVICE_DETAIL);
            serviceDetail = Parcels.unwrap(parcelable);
            fetchRecentTransaction();
        }
    }

    /**
     * Returns true only when the number matches the general MOBILE pattern and then the NCELL
     * pattern. A number failing the first check is never tested against the second.
     */
    private Boolean validateNcellNumber(String number) {

        Pattern patternV = Pattern.compile(Patterns.MOBILE);
        Matcher matcherV = patternV.matcher(number);
        boolean sanitycheckV = matcherV.matches();
        boolean checkV = false;
        if (sanitycheckV == true) {

            Pattern p = Pattern.compile(Patterns.NCELL);
            Matcher m = p.matcher(number);
            checkV = m.matches();

        }

        return checkV;

    }

    /**
     * Like validateNcellNumber, but the second step accepts a number matching either the NTC
     * prepaid or the NTC postpaid pattern.
     */
    private Boolean validateNtcNumber(String number) {

        Pattern patternV = Pattern.compile(Patterns.MOBILE);
        Matcher matcherV = patternV.matcher(number);
        boolean sanitycheckV = matcherV.matches();
        boolean checkV = false;
        if (sanitycheckV == true) {

            Pattern pp = Pattern.compile(Patterns.ntcprepaid);
            Matcher mp = pp.matcher(number);
            boolean p = mp.matches();

            Pattern pn = Pattern.compile(Patterns.ntcpostpaid);
            Matcher mn = pn.matcher(number);
            boolean n = mn.matches();

            if (p == true || n == true) {

                checkV = true;

            }
        }

        return checkV;

    }

    /**
     * Fills the mobile number field's autocomplete from the device contacts. If reading them
     * throws, an empty list is used so the adapter is still attached and simply offers nothing.
     */
    void readContact() {
        try {

            contactArrayList = Utility.getContactList(getContext());

        } catch (Exception e) {
            contactArrayList = new ArrayList<>();
            e.printStackTrace();
        }


        // Each row's "Name" and "Phone" values go to the ccontName and ccontNo views, in that
        // order.
        adapter = new SimpleAdapter(getContext(), contactArrayList, R.layout.row_autocomplete_view,
                new String[]{"Name", "Phone"}, new int[]{R.id.ccontName, R.id.ccontNo});

        binding.etMobileNumber.setAdapter(adapter);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_datapack_payment, container, false);
        View rootView = binding.getRoot();
        permissionManager = new PermissionManager(getContext());
        // Handles a tap on an autocomplete suggestion. The country prefix is removed first, and
        // the number is then checked against the operator for this service, so a number for the
        // wrong operator leaves the field empty and shows an info dialog instead.
        binding.etMobileNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                String phoneNumebr = map.get("Phone");
                String name = map.get("Name");

                // The service's unique identifier picks the operator check. "ncell_data_pack" uses
                // the Ncell patterns and "ntc_data_pack" uses the NTC prepaid or postpaid
                // patterns.
                switch (serviceDetail.getUniqueIdentifier()) {
                    case "ncell_data_pack":
                        if (validateNcellNumber(Utility.deleteCountry(phoneNumebr))) {
                            binding.etMobileNumber.setText(Utility.deleteCountry(phoneNumebr));
                        } else {
                            binding.etMobileNumber.setText("");
                            Utility.showInfoDialog(getContext(), "Select Ncell Service", "Please select Ncell Service");
                        }
                        break;
                    case "ntc_data_pack":
                        if (validateNtcNumber(Utility.deleteCountry(phoneNumebr))) {
                            binding.etMobileNumber.setText(Utility.deleteCountry(phoneNumebr));
                        } else {
                            binding.etMobileNumber.setText("");
                            Utility.showInfoDialog(getContext(), "Select Namaste Service", "Please select Namaste Service");
                        }
                        break;
                    default:
                        binding.etMobileNumber.setText(Utility.deleteCountry(phoneNumebr));
                        throw new IllegalStateException("Unexpected value: " + serviceDetail.getUniqueIdentifier());
                }


            }
        });
        binding.btnPickContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissionAndGetContact();
            }
        });
        binding.spinnerAccount.setOnItemSelectedListener(this);
        // Proceed runs the presenter's validation, then shows the confirmation dialog. Only the
        // dialog's proceed callback starts authentication, and that result comes back in
        // onActivityResult under request code 10001.
        binding.btnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.isValid()) {
                    datas = new LinkedHashMap<>();
                    // selectedAccount is set by the account spinner's onItemSelected, which runs
                    // once the spinner has an adapter and a selection.
                    datas.put("Account Number", selectedAccount.getMainCode());
                    datas.put("Mobile Number", binding.etMobileNumber.getText().toString());
                    datas.put("Data Package", dataPackPackage.getName());
                    datas.put("Amount", binding.payAmount.getText().toString());
                    datas.put("Remark", serviceDetail.getService());
                    // The icon path is relative here, whereas initViews prefixes it with
                    // NetworkUtil.BASE_URL for the image view.
                    ConfirmDataDialog confirmDataDialog = new ConfirmDataDialog(datas, "mbank/serviceIcon/" + serviceDetail.getIcon());
                    confirmDataDialog.show(getFragmentManager(), "");
                    confirmDataDialog.setOnProceedListener(new ConfirmDataDialog.ProceedListener() {
                        @Override
                        public void onProceedClicked() {
                            Intent intent = new Intent(getContext(), PaymentAuthenticationActivity.class);
                            startActivityForResult(intent, 10001);
                        }
                    });
                }
            }
        });
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        binding.imageButtonShowInstructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.showInfoDialog(getContext(), getString(R.string.instruction), serviceDetail.getInstructions()).show();
            }
        });
        binding.cbFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = binding.cbFavourite.isChecked();
                // Saves the favourite flag straight away on each tap, using the checkbox state
                // read after the click.
                presenter.setFavourite(serviceDetail, isChecked);
            }
        });
        binding.btnSavePayments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save Payments only collapses the sliding panel.
                binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        binding.slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i("TAG", "onPanelStateChanged " + newState);
            }
        });
        replaceFragment(serviceDetail);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume as well as from onCreate when arguments are present.
        fetchRecentTransaction();
    }

    private void fetchRecentTransaction() {


    }

    /**
     * Opens the system picker over phone-number rows. The host activity is cast to BaseActivity
     * and flagged as waiting for a result first, so this works only inside a BaseActivity. The
     * result returns under request code 7777.
     */
    public void onContactsPicked() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        ((BaseActivity) (getActivity())).setGettingResult(true);
        startActivityForResult(contactPickerIntent, 7777);
    }

    /**
     * Passes the READ_CONTACTS check to PermissionManager, which calls back exactly one of four
     * branches: ask the system, explain after an earlier denial, send the user to settings after
     * "never ask again", or open the picker when permission is already held.
     */
    private void checkPermissionAndGetContact() {

        permissionManager.checkPermission(getContext(), contactListPermission, new PermissionAskListener() {
            @Override
            public void onNeedPermission() {
                requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, requestCode);
            }

            @Override
            public void onPermissionPreviouslyDenied() {
                showRationale(getString(R.string.permissionDenied), getString(R.string.contactRationaleMsg));
            }

            @Override
            public void onPermissionPreviouslyDeniedWithNeverAskAgain() {
                dialogForSetting(getString(R.string.permissionDenied), getString(R.string.contactWarningMsg));
            }

            @Override
            public void onPermissionGranted() {
                onContactsPicked();
            }
        });
    }

    /**
     * The dialog cannot be dismissed by tapping outside. Retry asks the system again with the same
     * request code 1001, and the other button only closes the dialog.
     */
    private void showRationale(String title, String disc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        builder.setTitle(title);
        builder.setMessage(disc)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.iAmSure), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(getString(R.string.retry), (dialog, which) -> {
                    requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, requestCode);
                    dialog.dismiss();
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Used when the system will no longer show the permission prompt, so the only way forward is
     * the app's settings page.
     */
    private void dialogForSetting(String title, String disc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        builder.setTitle(title);
        builder.setMessage(disc)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.notnow), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(getString(R.string.settings), (dialog, which) -> {
                    goToSettings();
                    dialog.dismiss();
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    private void goToSettings() {
        Intent myAppSettings = new Intent();
        myAppSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's package name makes the settings intent open this app's
        // detail page.
        Uri uri = Uri.parse("package:" + getContext().getPackageName());
        myAppSettings.setData(uri);
        startActivity(myAppSettings);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 1001, the contacts permission, is handled. When the first result is granted
        // the picker opens, and an empty result array, as from a cancelled request, counts as a
        // denial and shows a toast.
        switch (requestCode) {
            case 1001: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onContactsPicked();
                } else {
                    Toast.makeText(getContext(), getString(R.string.pleaseGrantRequestedPermission), Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contact and package picker branches run only on RESULT_OK, so a cancelled picker
        // leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 7777) {
                // Utility.contactPicked reads the number from the picker's returned data, and it
                // then goes through the same country-prefix removal and operator check as an
                // autocomplete choice.
                String phoneNo = Utility.contactPicked(data, getActivity());

                switch (serviceDetail.getUniqueIdentifier()) {
                    case "ncell_data_pack":
                        if (validateNcellNumber(Utility.deleteCountry(phoneNo))) {
                            binding.etMobileNumber.setText(Utility.deleteCountry(phoneNo));
                        } else {
                            binding.etMobileNumber.setText("");
                            Utility.showInfoDialog(getContext(), "Select Ncell Service", "Please select Ncell Service");
                        }
                        break;
                    case "ntc_data_pack":
                        if (validateNtcNumber(Utility.deleteCountry(phoneNo))) {
                            binding.etMobileNumber.setText(Utility.deleteCountry(phoneNo));
                        } else {
                            binding.etMobileNumber.setText("");
                            Utility.showInfoDialog(getContext(), "Select Namaste Service", "Please select Namaste Service");
                        }
                        break;
                    default:
                        binding.etMobileNumber.setText(Utility.deleteCountry(phoneNo));
                        throw new IllegalStateException("Unexpected value: " + serviceDetail.getUniqueIdentifier());
                }

            } else if (requestCode == DATA_PICKER_REQUEST) {
                // SelectDatapackActivity returns the chosen package Parceler-wrapped under
                // "data_pack_selected", inside a bundle extra named "selected_data_bundle".
                Bundle bundle = data.getBundleExtra("selected_data_bundle");
                Parcelable parcelable = bundle.getParcelable("data_pack_selected");
                dataPackPackage = Parcels.unwrap(parcelable);

                if (dataPackPackage != null) {
                    String selectedPackageID = dataPackPackage.getCode();
                    String packageAmount = dataPackPackage.getAmount();

                    // Stores the chosen package code in the shared map that the payment call
                    // sends. The package spinner writes the same key, so whichever choice is made
                    // last wins.
                    hashResponse.put("code", selectedPackageID);

                    String packageDisc = dataPackPackage.getDescription();
                    binding.tvPackageDisc.setVisibility(View.VISIBLE);
                    binding.tvPackageDisc.setText(packageDisc);
                    // The shown price is the base amount plus the package price, both as doubles.
                    // For example, a package amount of "100" gives 0.0 + 100.0 = 100.0, shown as
                    // "100.0" in both fields. A non-numeric amount makes parseDouble throw
                    // NumberFormatException.
                    double num1 = Double.parseDouble(amount);
                    double num2 = Double.parseDouble(packageAmount);
                    double sum = num1 + num2;
                    binding.amount.setText(Double.toString(sum));
                    binding.payAmount.setText(Double.toString(sum));

                    binding.layoutAmount.setVisibility(View.VISIBLE);
                    binding.layoutPayAmount.setVisibility(View.VISIBLE);

                }
                binding.etselectDataPack.setText(dataPackPackage.getName());

            }
        }
        // This check sits outside the RESULT_OK block, so payment depends only on the request
        // code, non-null data and the isAuthenticated extra, not on the result code.
        if (requestCode == 10001 && data != null) {
            boolean isAuthenticated = data.getBooleanExtra(Constant.isAuthenticated, false);
            if (isAuthenticated) {
                String mPin = data.getStringExtra(Constant.MPIN);

                // The PIN from the authentication screen goes to the presenter with the current
                // account, the number in the field, the shown pay amount and the hashResponse map
                // carrying the package code.
                presenter.dataPackPay(serviceDetail, selectedAccount, binding.etMobileNumber.getText().toString(),
                        binding.payAmount.getText().toString(), mPin, hashResponse);
            }

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has made the binding, because the view callbacks the presenter
        // drives write into binding views.
        presenter.initViews();
        presenter.getAccounts();
        // The service's unique identifier tells the presenter which operator's packages to load,
        // and these arrive later in setUpPackages.
        presenter.getPackages(serviceDetail.getUniqueIdentifier());
    }

    private void replaceFragment(ServiceDetail serviceDetail) {

    }

    /**
     * Offers fingerprint first. A successful fingerprint pays right away with the PIN it hands
     * back, a failure shows a snackbar, and choosing the mPIN option opens the PIN entry dialog.
     * Each branch dismisses the fingerprint dialog first.
     */
    public void showUsePinOrFingerprint(final Activity activity) {
        final FingerPrintDialogFragment fingerPrintDialogFragment = FingerPrintDialogFragment.newInstance("");
        fingerPrintDialogFragment.setOnFingerPrintListener(new FingerPrintDialogFragment.OnFingerPrintListener() {
            @Override
            public void onPinAccessSuccess(String mPin) {
                // dismissAllowingStateLoss lets the dialog close even if the fragment's state has
                // already been saved.
                fingerPrintDialogFragment.dismissAllowingStateLoss();
                presenter.dataPackPay(serviceDetail, selectedAccount, binding.etMobileNumber.getText().toString(),
                        binding.payAmount.getText().toString(), mPin, hashResponse);
            }

            @Override
            public void onPinAccessFaild(String message) {
                fingerPrintDialogFragment.dismissAllowingStateLoss();
                showSnackBarMessage(message);
            }

            @Override
            public void onUsemPin() {
                fingerPrintDialogFragment.dismissAllowingStateLoss();
                showEnterPinDialog(getActivity());

            }
        });

        fingerPrintDialogFragment.show(getChildFragmentManager(), "");
    }

    /**
     * Pays with the typed PIN using the same arguments as the other payment paths. Cancel only
     * closes the dialog.
     */
    private void showEnterPinDialog(final Activity activity) {
        EnterPinDialogFragment enterPinDialogFragment = EnterPinDialogFragment.newInstance();
        enterPinDialogFragment.setOnPinEnterSuccessListener(new EnterPinDialogFragment.OnPinEnterSuccessListener() {
            @Override
            public void onPinFetched(String mPin) {
                enterPinDialogFragment.dismissAllowingStateLoss();
                presenter.dataPackPay(serviceDetail, selectedAccount, binding.etMobileNumber.getText().toString(),
                        binding.payAmount.getText().toString(), mPin, hashResponse);
            }

            @Override
            public void onCancelClicked() {
                enterPinDialogFragment.dismissAllowingStateLoss();
            }
        });
        enterPinDialogFragment.show(getChildFragmentManager(), "");
    }


    @Override
    public void initToolbar() {

    }

    @Override
    public void initViews() {

        // showSuccess reads uri later as this service's icon.
        uri = Uri.parse(NetworkUtil.BASE_URL + "mbank/serviceIcon/" + serviceDetail.getIcon());
        // Loads the service icon into the header, and shows the app logo both while loading and if
        // the load fails.
        Glide.with(getContext())
                .load(uri)
                .placeholder(R.drawable.mbank_logo)
                .error(R.drawable.mbank_logo)
                .fitCenter()
                .into(binding.ivImage);

        // A non-empty label from the service replaces the default "Mobile Number*" caption and the
        // hint. The same label is used in isValid's error messages.
        if (serviceDetail.getLabelName() != null && !TextUtils.isEmpty(serviceDetail.getLabelName())) {
            binding.tvMobileNumber.setText(serviceDetail.getLabelName());
            binding.etMobileNumber.setHint(serviceDetail.getLabelName());

        } else {
            binding.tvMobileNumber.setText("Mobile Number*");
            binding.etMobileNumber.setHint("98xxxxxxxx");
        }
        // Contacts are read here, after the binding exists, because readContact attaches its
        // adapter to the mobile number field.
        readContact();
        binding.cbFavourite.setChecked(preferences.isFavourite(serviceDetail.getUniqueIdentifier()));
        binding.etMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Any validation error on the number field is cleared as soon as the user edits
                // it.
                binding.tilMobileNUmber.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        binding.spinnerPackages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (dataPackPackages != null) {
                    // The position is read from the spinner, and it indexes dataPackPackages
                    // directly because the spinner's adapter was built from a copy of that same
                    // list in the same order.
                    int selectedpostion = binding.spinnerPackages.getSelectedItemPosition();
                    dataPackPackage = dataPackPackages.get(selectedpostion);
                    String selectedPackageID = dataPackPackage.getCode();
                    String packageAmount = dataPackPackage.getAmount();
                    // The spinner's choice becomes the chosen package that Proceed and the confirm
                    // dialog read, and its code goes into the same map that the payment call
                    // sends. Both replace what the picker result stored earlier.
                    hashResponse.put("code", selectedPackageID);

                    String packageDisc = dataPackPackage.getDescription();
                    binding.tvPackageDisc.setVisibility(View.VISIBLE);
                    binding.tvPackageDisc.setText(packageDisc);
                    // Same price sum as in the picker branch of onActivityResult. A package amount
                    // of "250" shows "250.0" in both amount and payAmount.
                    double num1 = Double.parseDouble(amount);
                    double num2 = Double.parseDouble(packageAmount);
                    double sum = num1 + num2;
                    binding.amount.setText(Double.toString(sum));
                    binding.payAmount.setText(Double.toString(sum));

                    binding.layoutAmount.setVisibility(View.VISIBLE);
                    binding.layoutPayAmount.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void accessTokenFailed(boolean isLockScreenNeeded) {
        // Only when the presenter asks for the lock screen: marks the token expired in
        // preferences, shows a session-expired dialog, and opens the host BaseActivity's lock
        // screen when that dialog is dismissed. When no lock screen is needed nothing happens.
        if (isLockScreenNeeded) {
            new TmkSharedPreferences(getActivity()).setTokenExpired(true);
            MaterialDialog materialDialog = Utility.showInfoDialog(getActivity(),
                    "Session Expired", "Your session has expired. Please login again to continue.");
            materialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    try {
                        ((BaseActivity) getActivity()).showLockScreen(DataPackPaymentFragment.this.getClass().getSimpleName());
                        dialogInterface.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    public void setPresenter(DataPackContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress(String title, String msg) {
        // Keeps the returned dialog so hideProgress can dismiss it later.
        progressDialog = Utility.showCustomDialog((AppCompatActivity) getActivity());
    }

    @Override
    public void hideProgress() {
        // Dismissing can throw if the fragment is no longer attached or its state is saved, so any
        // exception is printed and ignored.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showErrorMsg(String title, String errMsg) {
        Utility.showInfoDialog(getActivity(), title, errMsg);
    }

    /**
     * Snackbars are anchored to the fragment's root layout, so they can be shown only after the
     * binding exists.
     */
    private void showSnackBarMessage(String errMsg) {
        Snackbar snackbar = Snackbar
                .make(binding.rootLayout, errMsg, Snackbar.LENGTH_LONG);

        snackbar.show();

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The fragment is the listener only for the account spinner. The id check lets it ignore
        // any other AdapterView, and the package spinner has its own listener.
        if (parent.getId() == R.id.spinner_Account) {
            // The spinner's position maps straight into accountDetails because setUpAccounts
            // builds the adapter from that list. For example, accounts [savings, loan, current]
            // are filtered to [savings, current], so position 1 selects current.
            selectedAccount = accountDetails.get(position);
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void setUpAccounts(ArrayList<AccountDetail> accountDetailList) {
        // Clearing first lets repeated calls replace the list rather than add to it. Loan accounts
        // are left out so they can never be chosen to pay from.
        accountDetails.clear();

        for (AccountDetail accountDetail :
                accountDetailList) {
            if (accountDetail.getAccountMode() != AccountMode.LOAN) {
                accountDetails.add(accountDetail);
            }
        }

        TopUpFragment.AccountSpinnerAdapter adapter = new TopUpFragment.AccountSpinnerAdapter(getContext(),
                accountDetails);
        // The listener is set again together with the new adapter so selections from the new list
        // keep updating selectedAccount.
        binding.spinnerAccount.setOnItemSelectedListener(this);
        binding.spinnerAccount.setAdapter(adapter);

    }


    @Override
    public void setUpPackages(DataPackPackageDetails dataPackPackageDetails) {

        // Keeps both the package list and hashResponse for later. A package choice from either the
        // spinner or the picker writes its code into this map.
        dataPackPackages = dataPackPackageDetails.getPackages();
        hashResponse = dataPackPackageDetails.getHashResponse();
        binding.ivTitle1.setText(String.format(getString(R.string.hello_1_s), serviceDetail.getService()));
        // With no packages, or a null list, the details section is hidden and the spinner gets no
        // adapter, so no package can be chosen there.
        if (dataPackPackageDetails.getPackages() != null && dataPackPackageDetails.getPackages().size() > 0) {
            // The adapter gets its own copy of the list, so changes to the response's list after
            // this do not change the spinner's items.
            ArrayList<DataPackPackage> packageWithoutEmpty = new ArrayList<>();
            packageWithoutEmpty.addAll(dataPackPackageDetails.getPackages());
            DataPackageSpinnerAdapter packageSpinnerAdapter = new DataPackageSpinnerAdapter(packageWithoutEmpty, getContext());
            binding.spinnerPackages.setAdapter(packageSpinnerAdapter);
        } else {
            binding.detailsPart.setVisibility(View.GONE);
        }
        binding.etselectDataPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The select field opens the full-screen picker with the same package list the
                // spinner shows.
                setUpDataPack(dataPackPackageDetails.getPackages());
            }
        });


    }

    /**
     * Sends the package list Parceler-wrapped under "DATAPACKLIST" and the service icon under
     * "imageUrl". The choice comes back in onActivityResult under DATA_PICKER_REQUEST.
     */
    void setUpDataPack(List<DataPackPackage> packages) {
        Intent returnIntent = new Intent(requireActivity(), SelectDatapackActivity.class);
        Bundle bundle = new Bundle();
        Parcelable parcelable = Parcels.wrap(packages);
        bundle.putParcelable("DATAPACKLIST", parcelable);
        returnIntent.putExtras(bundle);
        returnIntent.putExtra("imageUrl", serviceDetail.getIcon());
        startActivityForResult(returnIntent, DATA_PICKER_REQUEST);
    }


    /**
     * Full icon address built from NetworkUtil.BASE_URL in initViews. It stays null until
     * initViews runs.
     */
    private Uri uri;

    @Override
    public void showSuccess(DataPackPayResponse response) {
        // Gathers the response fields and the values from the form into the shared response
        // screen's model. The amount is read from the amount field, which holds the same sum as
        // payAmount.
        CommonResponseDetails commonResponseDetail = new CommonResponseDetails();
        commonResponseDetail.setMessage(response.getMessage());
        commonResponseDetail.setStatus(response.getStatus());
        commonResponseDetail.setmAmount(binding.amount.getText().toString());
        commonResponseDetail.setAssociatedId(serviceDetail.getId());
        commonResponseDetail.setServiceInfoType("SERVICE");
        commonResponseDetail.setServiceTo(binding.etMobileNumber.getText().toString());
        commonResponseDetail.setTransactionIdentifier(response.getTransactionIdentifier());
        commonResponseDetail.setAirlinesPdfUrl(response.getAirlinesPdfUrl());
        commonResponseDetail.setServiceIcon(uri);
        commonResponseDetail.setServiceName(serviceDetail.getService());
        ResponsesFragment responseFragment = ResponsesFragment.getInstance(commonResponseDetail);
        // The result dialog is shown with the tag "RESPONSE" through the fragment manager returned
        // by getFragmentManager.
        responseFragment.show(getFragmentManager(), "RESPONSE");

    }

    @Override
    public void showSuccessSms(String response) {

    }

    @Override
    public void clearFields() {

    }


    /**
     * Checks run in a fixed order and the first failure stops the rest: empty number, length other
     * than 10, then no package chosen. Only after those pass are the service's length limits and
     * prefix list checked, and both of those are always checked.
     */
    @Override
    public boolean isValid() {
        boolean valid = true;
        mobile_number = binding.etMobileNumber.getText().toString();
        if (TextUtils.isEmpty(mobile_number)) {
            valid = false;

            if (serviceDetail.getLabelName() != null && !TextUtils.isEmpty(serviceDetail.getLabelName())) {
                binding.tilMobileNUmber.setError(serviceDetail.getLabelName() + " must not be empty");

            } else {
                binding.tilMobileNUmber.setError("mobile number must not be empty");
            }

        } else if (mobile_number.length() != 10) {
            valid = false;
            binding.tilMobileNUmber.setError("number should have 10 digit");
        } else if (dataPackPackage == null) {
            valid = false;
            showSnackBarMessage("Please select Data Package.");
        } else {
            String labelPrefix = serviceDetail.getLabelPrefix();
            // Prefixes come as one comma-separated string. For example, "98,97" becomes ["98",
            // "97"], and "9812345678" passes because it starts with "98".
            String[] prefix = labelPrefix != null ? labelPrefix.split(",") : new String[0];

            if (serviceDetail.getLabelMaxLength() != null && serviceDetail.getLabelMinLength() != null) {

                // The limits are parsed as doubles and compared with the length. For example,
                // limits "10" and "10" accept only 10 characters, which the earlier length check
                // already requires.
                if (Double.valueOf(serviceDetail.getLabelMaxLength()) < mobile_number.length() ||
                        Double.valueOf(serviceDetail.getLabelMinLength()) > mobile_number.length()) {
                    valid = false;
                    binding.tilMobileNUmber.setError(String.format(serviceDetail.getLabelName() + " must be at least %1$s and maximum %2$s characters long", serviceDetail.getLabelMinLength(), serviceDetail.getLabelMaxLength()));
                }
            }

            // When both the length and prefix checks fail, the prefix error is set last and so is
            // the one left on the field.
            if (labelPrefix != null) {
                boolean contains = false;
                for (String pre : prefix) {
                    if (mobile_number.startsWith(pre)) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    valid = false;
                    binding.tilMobileNUmber.setError(String.format(serviceDetail.getLabelName() + " must begin from %1$s", Arrays.toString(prefix)));
                }
            }


        }

        return valid;
    }
}
