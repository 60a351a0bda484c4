/*
 * A ListView that lays out CoverAdapter rows. Each constructor first injects its dependencies,
 * then reads the spacing attributes and adds its header views, and only after that registers for
 * library model changes. onMeasure turns the measured width into density-independent units and
 * sets the adapter's column count from thresholds that depend on orientation. When the signed-in
 * state changes, the model's change signal shows or hides the entitlement banner on the view's
 * thread.
 */
package com.galvivan.vedatmilor.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galvivan.vedatmilor.MainApplication;
import com.galvivan.vedatmilor.R;
import com.galvivan.vedatmilor.configuration.SettingsService;
import com.galvivan.vedatmilor.library.model.LibraryModel;
import com.galvivan.vedatmilor.model.Orientation;
import com.galvivan.vedatmilor.model.PropertyChange;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.utils.AssetUtils;
import com.galvivan.vedatmilor.utils.DeviceUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * A list of cover rows shown as a grid. The number of columns
 * follows the measured width and the device orientation, and an
 * optional entitlement banner is added as a header.
 */
public class CoverGridView extends ListView
{
    private int _verticalSpacing = 0;
    private int _horizontalSpacing = 0;
    private CoverAdapter _adapter;
    private Context _context;
    private AttributeSet _attrs;
    private EntitlementBannerView _entitlementBanner;
    /**
     * Boxed so that a missing "AutoHideEntitlementBanner" setting can stay null;
     * canShowEntitlementBanner treats null as "do not auto-hide".
     */
    private Boolean _bannerAutoHide;
    /**
     * Horizontal dpi divided by 160, the Android baseline density, converts measured pixels to
     * density units; for example, an xdpi of 320 gives 2.0.
     */
    private float _dpiMultiplier;
    /**
     * Read once in processAttributes; when false, no banner is inflated and _entitlementBanner
     * stays null.
     */
    private boolean _bannerAvailable = false;
    @Inject DeviceUtils _deviceUtils;
    @Inject SettingsService _settingsService;
    @Inject LibraryModel _libraryModel;
    @Inject AssetUtils _assetUtils;

    public CoverGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Inject dependencies
        ((MainApplication)context.getApplicationContext()).getApplicationGraph().inject(this);

        _context = context;
        _attrs = attrs;

        processAttributes();

        _dpiMultiplier = getResources().getDisplayMetrics().xdpi / 160.0F;

        // _changeHandler is a field initializer, so it already exists here; field initializers run
        // after super() and before the rest of the constructor body.
        _libraryModel.getChangedSignal().add(_changeHandler);
    }

    public CoverGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Inject dependencies
        ((MainApplication)context.getApplicationContext()).getApplicationGraph().inject(this);

        _context = context;
        _attrs = attrs;

        processAttributes();

        _dpiMultiplier = getResources().getDisplayMetrics().xdpi / 160.0F;

        _libraryModel.getChangedSignal().add(_changeHandler);
    }

    private void processAttributes()
    {
        _bannerAutoHide = _settingsService.getBoolean("AutoHideEntitlementBanner");
        _bannerAvailable = _assetUtils.evaluateBannerAvailability();

        TypedArray attributes = _context.obtainStyledAttributes(_attrs, R.styleable.CoverGridView);

        _horizontalSpacing = attributes.getDimensionPixelOffset(R.styleable.CoverGridView_coverHorizontalSpacing, 0);
        _verticalSpacing =   attributes.getDimensionPixelOffset(R.styleable.CoverGridView_coverVerticalSpacing, 0);

        // Headers are added here in the constructor, before any adapter is set.
        addHeaders();

        attributes.recycle();
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // Adapters of any other type are dropped without calling super.setAdapter, so the list
        // keeps whatever adapter it had before.
        if (adapter instanceof CoverAdapter)
        {
            CoverAdapter coverAdapter = (CoverAdapter)adapter;

            // The spacing is handed over before the adapter is attached, so the first CoverGroups
            // that get built already use it.
            coverAdapter.setSpacing(_horizontalSpacing, _verticalSpacing);
            super.setAdapter(adapter);

            _adapter = coverAdapter;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, a measured width of 1080 px with a multiplier of 2.0 gives 540 units, which
        // means 3 columns in portrait (at least 512 and under 1024) and 4 in landscape (at least
        // 500 and under 700).
        float densityWidth = getMeasuredWidth() / _dpiMultiplier;

        if (_adapter != null)
        {
            // Portrait uses 1 to 4 columns; landscape starts at 2 and goes up to 6 for the same
            // widths.
            if (_deviceUtils.getCurrentOrientation() == Orientation.PORTRAIT)
            { 
                if (densityWidth < 300)
                {
                    _adapter.setNumColumns(1);
                }
                else if (densityWidth < 512)
                {
                    _adapter.setNumColumns(2);
                }
                else if (densityWidth < 1024)
                {
                    _adapter.setNumColumns(3);
                }
                else
                {
                    _adapter.setNumColumns(4);
                }
            }
            else
            {
                if (densityWidth < 400)
                {
                    _adapter.setNumColumns(2);
                }
                else if (densityWidth < 500)
                {
                    _adapter.setNumColumns(3);
                }
                else if (densityWidth < 700)
                {
                    _adapter.setNumColumns(4);
                }
                else if (densityWidth < 1024)
                {
                    _adapter.setNumColumns(5);
                }
                else
                {
                    _adapter.setNumColumns(6);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        _libraryModel.getChangedSignal().add(_changeHandler);
    }

    // The library model outlives this view, so its handler is removed when the view leaves its window
    @Override
    protected void onDetachedFromWindow()
    {
        _libraryModel.getChangedSignal().remove(_changeHandler);
        super.onDetachedFromWindow();
    }

    // Add any headers that are desired. Put all special headers here
    private void addHeaders()
    {
        addEntitlementBanner();

        final View verticalSpacer = new View(getContext());
        // The spacer is as tall as the vertical cover spacing and sits above the first row of
        // covers, after the banner when there is one.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, _verticalSpacing);

        verticalSpacer.setLayoutParams(layoutParams);
        addHeaderView(verticalSpacer);
    }

    // Adds the view for the entitlement banner and configures it
    private void addEntitlementBanner()
    {
        if (entitlementBannerConfigured())
        {
            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The container is inflated with no parent and then added as a header; the banner view
            // inside it is what gets shown and hidden.
            final View entitlementBannerContainer = inflater.inflate(R.layout.entitlement_banner, null);
            _entitlementBanner = (EntitlementBannerView) entitlementBannerContainer.findViewById(R.id.entitlement_banner_id);

            // Initially hidden, then shown if allowed
            _entitlementBanner.setVisibility(GONE);
            addHeaderView(entitlementBannerContainer);
            
            // Check for show
            if (canShowEntitlementBanner())
            { 
                _entitlementBanner.setVisibility(VISIBLE);
            }
        }
    }

    // Returns true if the entitlement banner can be shown. False otherwise.
    private boolean canShowEntitlementBanner()
    {
        // For example, a signed-in user with auto-hide set to true gets no banner, while a
        // signed-out user sees it whatever the setting says.
        return entitlementBannerConfigured() && // Configuration requires
               (   !_libraryModel.isSignedIn() || // Not signed in OR
                    _bannerAutoHide == null    || // Auto-hide setting missing OR
                   !_bannerAutoHide);                  // Not set to auto-hide
    }
    
    // Determines whether the banner was set up at all in the configuration
    private boolean entitlementBannerConfigured()
    {
        return _bannerAvailable && !_settingsService.isAdobeContentViewer();
    }

    // Indicates whether or not the entitlement banner is currently displayed
    private boolean isShowingEntitlementBanner()
    {
        // The configuration check comes first because _entitlementBanner is only assigned when the
        // banner is configured; this keeps the null field from being read.
        return entitlementBannerConfigured() && _entitlementBanner.getVisibility() != GONE;
    }

    /**
     * Listens for library model changes; the list may hold several changes, and only "isSignedIn"
     * entries are acted on.
     */
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>()
    {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> changes)
        {
            for (PropertyChange<LibraryModel> change : changes)
            {
                if (change.getPropertyName().equals("isSignedIn"))
                {
                    // Toggle the banner when its visibility no longer matches what is allowed
                    if (canShowEntitlementBanner() != isShowingEntitlementBanner())
                    {
                        // The change is posted to the view's thread. The runnable applies
                        // canShowEntitlementBanner as it is when it runs, so several posts agree.
                        post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (!canShowEntitlementBanner())
                                { 
                                    _entitlementBanner.setVisibility(GONE);
                                }
                                else
                                { 
                                    _entitlementBanner.setVisibility(VISIBLE);
                                }
                            }
                        });
                    }
                }
            }
        }
    };
}
