/*
 * Shows one motor's live position on a Google Map, with a popup of its details. onCreate reads the
 * MotorInfo extra, wires the buttons and asks for the map. When onMapReady fires, a Timer posts
 * mRunnableMotor to the UI thread every ten seconds. Each run requests the motor detail by ID and,
 * on success, stores it in mMotorDetail, replaces the single marker with one whose arrow icon
 * comes from getMotorDirection, and recentres the camera. The info button and marker taps build
 * the popup through createDialog, so it has content only after the first successful load, and
 * onDestroy cancels the timer.
 */
package com.eltavio.eltavio_motor.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.model.MotorDetail;
import com.eltavio.eltavio_motor.model.MotorInfo;
import com.eltavio.eltavio_motor.ui.util.CustomHttpRequest;
import com.eltavio.eltavio_motor.util.Constants;
import com.eltavio.eltavio_motor.util.Helper;

import java.util.Timer;
import java.util.TimerTask;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback, View.OnClickListener{

    private GoogleMap mMap;

    private TextView mButtonMapSatellite, mButtonMapNormal;
    private ImageView mButtonMenuLeft,  mButtonInfo;
    /**
     * Delay before the first poll and the gap between polls, in milliseconds, as passed to
     * Timer.schedule: the first request comes after 1 s, then one every 10 s.
     */
    private static int TIME_DELAY = 1000;
    private static int TIME_PERIOD = 10000;
    /**
     * Runs its tasks on a background thread, which is why each poll hops to the UI thread before
     * touching the map; it is cancelled in onDestroy.
     */
    private Timer mTimer = new Timer();

    private MotorInfo motorInfo;
    /**
     * False until the first marker is placed and true afterwards, telling each update to remove
     * mCurrentMarker before adding the new one so only one marker stays on the map.
     */
    private boolean mIsChanged;
    private Marker mCurrentMarker;
    /**
     * Latest detail from the server, null until the first successful load; createDialog reads it
     * directly.
     */
    private MotorDetail mMotorDetail;
    /**
     * Last dialog built by the info button or a marker tap; each tap builds a fresh one.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Asynchronous: onMapReady is called later and starts the polling, so no request is made
        // before the map exists.
        mapFragment.getMapAsync(this);
        // Must run before any poll, since mRunnableMotor reads the ID from motorInfo.
        getData();
        mButtonMapNormal = (TextView) findViewById(R.id.tvMapNormal);
        mButtonMapSatellite = (TextView) findViewById(R.id.tvMapSatellite);
        mButtonInfo = (ImageView) findViewById(R.id.btn_info_map);
        mButtonMenuLeft = (ImageView) findViewById(R.id.btn_menu_left);
        // The left menu button is reused as a back arrow on this screen.
        mButtonMenuLeft.setImageResource(R.drawable.ic_arrow_back);
        mButtonMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mButtonMapNormal.setOnClickListener(this);
        mButtonMapSatellite.setOnClickListener(this);
        mButtonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup reads mMotorDetail, which stays null until the first poll succeeds, so
                // taps before that do nothing.
                if (mMotorDetail != null) {
                    dialog = createDialog();
                    dialog.show();
                }
            }
        });

        // init_default mMap
        try{
            // Sets up the map synchronously so the map type and zoom controls apply right away;
            // any exception is swallowed so the screen still opens, and onMapReady later assigns
            // mMap again.
            mMap = mapFragment.getMap();
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            //disable google map button
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setZoomControlsEnabled(true);
        } catch (Exception e){

        }
    }

    /**
     * Called when the map is ready to be used.
     * Starts a timer that periodically requests the motor detail and updates its marker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Schedules the first poll TIME_DELAY ms after the map is ready and then one every
        // TIME_PERIOD ms; the timer thread only posts mRunnableMotor, because map and view calls
        // must happen on the UI thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //get car real time to update
                MapsActivity.this.runOnUiThread(mRunnableMotor);
            }
        }, TIME_DELAY, TIME_PERIOD);
    }

    /**
     * One poll: resets the shared CustomHttpRequest, requests the detail for the ID in motorInfo,
     * and registers a listener that either updates the marker or shows a toast.
     */
    private Runnable mRunnableMotor = new Runnable() {
        @Override
        public void run() {
            //request motor detail
            CustomHttpRequest.getInstance().init();
            CustomHttpRequest.getInstance().getMotorDetail(motorInfo.getMotorID());
            CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                @Override
                public void onLoadDataSuccess(Object object) {
                    //get car detail
                    mMotorDetail = (MotorDetail) object;
                    //init_default marker to map
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(getMotorDirection(mMotorDetail));
                    // The marker is titled with the plate, placed at the reported lat/lng and
                    // anchored at its centre (0.5, 0.5), so the arrow icon sits on the position
                    // rather than above it.
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.title(mMotorDetail.getmMotorPlate())
                                 .icon(icon)
                                  .position(new LatLng(mMotorDetail.getLat(), mMotorDetail.getLng()))
                                  .anchor(0.5f, 0.5f);
                    // Removes the marker from the previous poll before adding the new one; this is
                    // skipped on the first poll, when mCurrentMarker is still null.
                    if (mIsChanged)
                        mCurrentMarker.remove();
                    mIsChanged = true;
                    //add marker and move camera to it
                    mCurrentMarker = mMap.addMarker(markerOptions);
                    // Recentres on the motor at zoom level 15 on every poll, so any pan or zoom by
                    // the user is undone every ten seconds.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mMotorDetail.getLat(), mMotorDetail.getLng()), 15));
                    // Opens the info window, which shows the plate set as the marker title.
                    mCurrentMarker.showInfoWindow();
                    // Set again on every successful poll, replacing the previous listener;
                    // returning false keeps the map's default tap handling (centring and info
                    // window) alongside the dialog.
                    mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            dialog = createDialog();
                            dialog.show();
                            return false;
                        }
                    });
                }

                @Override
                public void onLoadDataFailure(String errorMsg) {
                    // Every failure is reported as the no-internet message, whatever errorMsg
                    // says.
                    Toast.makeText(getBaseContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Loads the MotorInfo passed under Constants.MotorInfo.MOTOR_INFO; every poll uses its motor
     * ID, and the dialog uses its plate and maximum speed.
     */
    private void getData(){
        if (getIntent() != null) {
            motorInfo = (MotorInfo) getIntent().getExtras().getSerializable(Constants.MotorInfo.MOTOR_INFO);
        }
    }

    //create dialog
    public Dialog createDialog(){
        // Builds a new details dialog on each call from mMotorDetail and motorInfo. Callers must
        // invoke it only once mMotorDetail is set: the info button checks this, and the marker
        // listener exists only after a load has assigned it.
        Helper helper = new Helper(MapsActivity.this);
        // Light Holo dialog theme with no action bar; the layout supplies its own close button.
        final Dialog dialog = new Dialog(MapsActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.dialog_info_details);

        ImageView btnClose;
        TextView textGroupName, textCarTypeName, textCarPlate, textDriverName, textGPLX, textHanGPLX, textSDT, textDiachiHienTai, textSpeedGPS, textStatusInfo,
                textRealTime, textStopCount, textStopTime, textKMGPS;

        btnClose = (ImageView) dialog.findViewById(R.id.btnClose);
        textGroupName = (TextView) dialog.findViewById(R.id.textGroupName);
        textCarTypeName = (TextView) dialog.findViewById(R.id.textCarTypeName);
        textCarPlate  = (TextView) dialog.findViewById(R.id.textCarPlate);
        textDriverName = (TextView) dialog.findViewById(R.id.textDriverName);
        textGPLX = (TextView) dialog.findViewById(R.id.textGPLX);
        textHanGPLX = (TextView) dialog.findViewById(R.id.textHanGPLX);
        textSDT = (TextView) dialog.findViewById(R.id.textSDT);
        textDiachiHienTai = (TextView) dialog.findViewById(R.id.textDiachiHienTai);
        textSpeedGPS = (TextView) dialog.findViewById(R.id.textSpeedGPS);
        textStatusInfo = (TextView) dialog.findViewById(R.id.textStatusInfo);
        textRealTime = (TextView) dialog.findViewById(R.id.textRealTime);
        textStopCount = (TextView) dialog.findViewById(R.id.textStopCount);
        textStopTime = (TextView) dialog.findViewById(R.id.textStopTime);
        textKMGPS = (TextView) dialog.findViewById(R.id.textKMGPS);


        // Captures the local final dialog, so the close button dismisses this instance.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        /**
         * Group Name
         * Motor type name
         * Motor plate
         * Driver name
         * Driver license
         * Driver license expiry date
         * Phone number
         * Current Address
         * Speed (km/h)
         * Status (stop, running,...)
         * Last update time
         * Number of stops
         * Time of stopping
         * KM moving counting
         */

        textGroupName.setText(mMotorDetail.getGroupName().toString());
        textCarTypeName.setText(mMotorDetail.getmMotorTypeName().toString());
        // The plate comes from motorInfo, the extra passed in, not from the polled detail.
        textCarPlate.setText(motorInfo.getMotorPlate().toString());
        // An empty driver name, licence number or phone shows the no_update string instead of a
        // blank field.
        if(mMotorDetail.getDriverName().equals("")){
            textDriverName.setText(getString(R.string.no_update));
        } else {
            textDriverName.setText(mMotorDetail.getDriverName().toString());
        }
        if(mMotorDetail.getDriverLicenseNo().equals("")){
            textGPLX.setText(getString(R.string.no_update));
        } else {
            textGPLX.setText(mMotorDetail.getDriverLicenseNo().toString());
        }
        // The licence date, like the last update time below, is formatted by Helper.convertTime.
        textHanGPLX.setText(helper.convertTime(mMotorDetail.getmMotorLicenseNoDate()));
        if(mMotorDetail.getPhone().toString().equals("")){
            textSDT.setText(getString(R.string.no_update));
        } else {
            textSDT.setText(mMotorDetail.getPhone().toString());
        }
        textSpeedGPS.setText(mMotorDetail.getSpeed() + " Km/h");
        // Helper derives the status text from the detail and the motor's maximum speed in
        // motorInfo.
        textStatusInfo.setText(helper.getCarStatus2(mMotorDetail, motorInfo.getMaxSpeed()));
        textRealTime.setText(helper.convertTime(mMotorDetail.getLastTime()));
        textStopCount.setText(String.valueOf(mMotorDetail.getStopCount()));
        // The 1000L makes the multiplication long, so a large stop time cannot overflow int; for
        // example, 90 becomes 90000 before formatting.
        textStopTime.setText(helper.returnEasyViewTime(mMotorDetail.getStopTime() * 1000L));
        textDiachiHienTai.setText(mMotorDetail.getAddress().toString());
        textKMGPS.setText(String.valueOf(mMotorDetail.getKM()) + "Km");
        return dialog;
    }

    /**
     * Picks the arrow drawable for the motor's heading from its latitude delta y and longitude
     * delta x. The sign of x chooses the right or left half, and the ratio y/x, compared against
     * fixed thresholds, picks one of sixteen names, which is resolved to a drawable named nosign_
     * plus that name.
     */
    private int getMotorDirection(MotorDetail motorDetail){
        Double y = motorDetail.getD_Lat();
        Double x = motorDetail.getD_Lng();
        // Computed before the x == 0 check; with Double operands a zero x yields an infinite or
        // NaN ratio rather than an exception, and that branch does not use the ratio.
        Double tanxy = y/x;
        String direction;
        // Straight north or south: a positive y gives up, while a zero or negative y gives down,
        // so a motor with no movement shows down.
        if (x == 0) {
            if (y > 0) {
                direction = "up";
            } else {
                direction = "down";
            }
        } else if (x > 0) {
            if (tanxy > 5.027) {
                direction = "up";
            } else if (tanxy > 1.497) {
                direction = "right_up_up";
            } else if (tanxy > 0.668) {
                direction = "right_up";
            } else if (tanxy > 0.199) {
                direction = "right_up_right";
            } else if (tanxy > - 0.199) {
                direction = "right";
            } else if (tanxy > - 0.668) {
                direction = "right_down_right";
            } else if (tanxy > - 1.497) {
                direction = "right_down";
            } else if (tanxy > - 5.027) {
                direction = "right_down_down";
            } else {
                direction = "down";
            }
        } else {
            if (tanxy > 5.027) {
                direction = "down";
            } else if (tanxy > 1.497) {
                direction = "left_down_down";
            } else if (tanxy > 0.668) {
                direction = "left_down";
            } else if (tanxy > 0.199) {
                direction = "left_down_left";
            } else if (tanxy > - 0.199) {
                direction = "left";
            } else if (tanxy > - 0.668) {
                direction = "left_up_left";
            } else if (tanxy > - 1.497) {
                direction = "left_up";
            } else if (tanxy > - 5.027) {
                direction = "left_up_up";
            } else {
                direction = "up";
            }
        }
        // Looks the drawable up by name at runtime, such as nosign_right_up; the resulting ID is
        // passed to BitmapDescriptorFactory.fromResource.
        int id = getResources().getIdentifier("nosign_" + direction, "drawable", getApplicationContext().getPackageName());
        return id;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further polls; without this the timer thread keeps posting updates after the
        // activity is gone.
        mTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        // Switches the map type and swaps the two toggle styles: the chosen button gets the accent
        // background with white text, and the other gets transparent white with primary-colour
        // text.
        switch (v.getId()) {
            case R.id.tvMapNormal:
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mButtonMapNormal.setBackgroundColor(getResources().getColor(R.color.transparent_colorAccent));
                mButtonMapNormal.setTextColor(getResources().getColor(R.color.white));
                mButtonMapSatellite.setBackgroundColor(getResources().getColor(R.color.transparent_white));
                mButtonMapSatellite.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case R.id.tvMapSatellite:
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                mButtonMapSatellite.setBackgroundColor(getResources().getColor(R.color.transparent_colorAccent));
                mButtonMapSatellite.setTextColor(getResources().getColor(R.color.white));
                mButtonMapNormal.setBackgroundColor(getResources().getColor(R.color.transparent_white));
                mButtonMapNormal.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;

        }
    }
}
