/*
 * Turns raw motor data into display text and status codes for the UI, and wraps a few
 * context-bound chores: cache file writing and reading, a connectivity check, a warning dialog,
 * a phone call and the saved password's encryption.
 * Every status method tests conditions in a fixed priority: no signal, then no GPS,
 * then stopped with engine on, parked with engine off, over speed and running. The is* predicates
 * keep that order consistent by requiring zero speed for the signal checks. Stop and park texts
 * add a duration that returnEasyViewTime builds from a seconds count times 1000. The text, file,
 * network, dialog and call methods all work through the Context given to the constructor.
 */
package com.eltavio.eltavio_motor.util;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.model.MotorDetail;
import com.eltavio.eltavio_motor.model.MotorInfo;
import com.eltavio.eltavio_motor.model.ReviewJourney;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

public class Helper {
    /**
     * Used for string resources, system services, the cache directory and starting activities.
     */
    private Context context;
    private ProgressDialog mProgressDialog;

    public Helper(Context context) {
        this.context = context;
    }

    /**
     * Formats a millisecond count as days, hours and minutes with d, h and ' suffixes, skipping
     * zero units; seconds with '' appear only when the value is under one minute. Example:
     * 3,725,000 ms is 1 hour plus 125,000 ms, which is 2 minutes, so the result is 1h2'; 45,000
     * gives 45''. Zero gives "0'' ", and a positive value under 1000 gives an empty string.
     */
    public String returnEasyViewTime(long time) {
        long begin = time;
        String easyview = "";
        // Units are in milliseconds. Each product is computed as int first, and the largest,
        // 86,400,000, still fits.
        long second = 1000, minute = 60 * 1000, hour = 60 * 60 * 1000, day = 24 * 60 * 60 * 1000;
        if (begin == 0) {
            easyview = "0'' ";
        } else {
            long c_day = begin / day;
            if (c_day > 0) {
                easyview += c_day + "d";
                long c_hour = (begin % day) / hour;
                if (c_hour > 0) {
                    easyview += c_hour + "h";
                    long c_minute = (begin % day % hour) / minute;
                    if (c_minute > 0) {
                        easyview += c_minute + "'";
                        long c_second = (begin % day % hour % minute) / second;
                        if (c_second > 0) {
                        }
                    } else {
                        long c_second = (begin % day % hour) / second;
                        if (c_second > 0) {
                        }
                    }
                } else {
                    long c_minute = (begin % day) / minute;
                    if (c_minute > 0) {
                        easyview += c_minute + "'";
                        long c_second = (begin % day % hour % minute) / second;
                        if (c_second > 0) {
                        }
                    } else {
                        long c_second = (begin % day % hour) / second;
                        if (c_second > 0) {
                        }
                    }
                }
            } else {
                long c_hour = (begin % day) / hour;
                if (c_hour > 0) {
                    easyview += c_hour + "h";
                    long c_minute = (begin % day % hour) / minute;
                    if (c_minute > 0) {
                        easyview += c_minute + "'";
                        long c_second = (begin % day % hour % minute) / second;
                        if (c_second > 0) {
                        }
                    } else {
                        long c_second = (begin % day % hour) / second;
                        if (c_second > 0) {
                        }
                    }
                } else {
                    long c_minute = (begin % day) / minute;
                    if (c_minute > 0) {
                        easyview += c_minute + "'";
                        long c_second = (begin % day % hour % minute) / second;
                        if (c_second > 0) {
                        }
                    } else {
                        // This is the only branch that appends seconds, reached when days, hours
                        // and minutes are all zero.
                        long c_second = (begin % day % hour) / second;
                        if (c_second > 0) {
                            easyview += c_second + "''";
                        }
                    }
                }
            }
        }

        return easyview;
    }

    /**
     * Expects a "date T time" string with a dash-separated year-month-day date and returns the
     * time followed by day/month/year. The exact sentinel string tested first maps to the
     * no_update text instead of being split.
     */
    public String convertTime(String time) {
        String rs = "";
        if (time.equals("0001-01-01T00:00:00")) {
            rs = context.getString(R.string.no_update);
        } else {
            // A string without 'T' leaves arr with one element, so arr[1] throws; a date part
            // without two dashes fails the same way on date[2].
            String[] arr = time.split("T");
            String[] date = arr[0].split("-");
            rs = arr[1] + " " + date[2] + "/" + date[1] + "/" + date[0];
        }
        return rs;
    }

    /**
     * Either the mobile or the Wi-Fi network connected or connecting counts as available. Every
     * other combination returns false, so the DISCONNECTED branch only adds a log line.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED || mobile.getState() == NetworkInfo.State.CONNECTING)) || (wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTING || wifi.getState() == NetworkInfo.State.CONNECTED))) {
            Log.e("Connection", "connected");
            return true;
        } else if ((mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED)) {
            Log.e("Connection", "not connected");
            return false;
        }
        return false;
    }

    /**
     * Chooses one label by the fixed priority. Over speed is tested after stop and park, and the
     * two cannot clash because stop and park require zero speed. Running shows the speed followed
     * by the running string. If no predicate matches, such as for a negative speed, the result is
     * empty.
     */
    public String getCarStatus(MotorInfo motor) {
        String stt = "";
        if (isNoSignal(motor)) {
            stt = context.getString(R.string.gprs);
        } else if (isNoGPS(motor)) {
            stt = context.getString(R.string.gps);
        } else if (isStop(motor)) {
            // getSecondNumber is in seconds, and multiplying by 1000 gives the milliseconds that
            // returnEasyViewTime expects.
            stt = context.getString(R.string.stop) + " " + returnEasyViewTime(motor.getSecondNumber() * 1000L);
        } else if (isParking(motor)) {
            stt = context.getString(R.string.park) + " " + returnEasyViewTime(motor.getSecondNumber() * 1000L);
        } else if (isOverSpeed(motor)) {
            stt = context.getString(R.string.over_speed);
        } else if (isRunning(motor)) {
            stt = motor.getSpeed() + context.getString(R.string.running);
        }
        return stt;
    }

    /**
     * Numeric form of getCarStatus with an expired-service check placed first: 7 expired, 1 no
     * signal, 2 no GPS, 3 stop, 4 park, 5 over speed, 6 running, and 0 when nothing matched.
     * Example: an expired motor at speed 80 returns 7 whatever its speed.
     */
    public int getStatus(MotorInfo motor) {
        int stt = 0;
        if (motor.isExpiredService()) {
            stt = 7;
        } else if (isNoSignal(motor)) {
            stt = 1;
        } else if (isNoGPS(motor)) {
            stt = 2;
        } else if (isStop(motor)) {
            stt = 3;
        } else if (isParking(motor)) {
            stt = 4;
        } else if (isOverSpeed(motor)) {
            stt = 5;
        } else if (isRunning(motor)) {
            stt = 6;
        }
        return stt;
    }

    /**
     * The flag counts only while the motor is not moving, so a moving motor with the flag set
     * falls through to the speed checks.
     */
    public boolean isNoSignal(MotorInfo motor) {
        return motor.isNoSignal() && (motor.getSpeed() == 0);
    }

    public boolean isNoGPS(MotorInfo motor) {
        return motor.isNoGPS() && (motor.getSpeed() == 0);
    }

    /**
     * Stop and park differ only by engine state: engine on while stationary is a stop, and engine
     * off is parked.
     */
    public boolean isStop(MotorInfo motor) {
        return motor.getSpeed() == 0 && !motor.isNoSignal() && !motor.isNoGPS() && motor.isOpenEngine();
    }

    public boolean isParking(MotorInfo motor) {
        return motor.getSpeed() == 0 && !motor.isNoSignal() && !motor.isNoGPS() && !motor.isOpenEngine();
    }

    /**
     * A speed equal to the max is still running; only a strictly greater speed is over speed.
     */
    public boolean isRunning(MotorInfo motor) {
        return motor.getSpeed() > 0 && motor.getSpeed() <= motor.getMaxSpeed();
    }

    public boolean isOverSpeed(MotorInfo motor) {
        return motor.getSpeed() > motor.getMaxSpeed();
    }

    //write file to cache folder, input like this cacheww.txt, content
    public void createCache(String cacheFileName, String cacheContent) {
        // Writes into the app cache directory and replaces any earlier content, since the stream
        // is opened without append; createNewFile just returns false for an existing file. Bytes
        // use the platform default charset. A null context skips the write, and I/O errors are
        // only printed.
        try {
            if (context != null) {
                File pathCacheDir = context.getCacheDir();
                File newCacheFile = new File(pathCacheDir, cacheFileName);
                newCacheFile.createNewFile();
                FileOutputStream foCache = new FileOutputStream(newCacheFile.getAbsolutePath());
                foCache.write(cacheContent.getBytes());
                foCache.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back a file written by createCache line by line, appending "\n" after each line. A
     * missing file yields an empty string with a printed stack trace. Unlike createCache, this
     * method has no null-context check.
     */
    public String readCache(String cacheFileName) {
        String data = "";
        try {
            File pathCacheDir = context.getCacheDir();
            File newCacheFile = new File(pathCacheDir, cacheFileName);
            Scanner sc = new Scanner(newCacheFile);
            // hasNext looks for another token, so reading stops once only whitespace is left and
            // trailing blank lines are dropped.
            while (sc.hasNext()) {
                data += sc.nextLine() + "\n";
            }
            sc.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Decodes a journey point by its status code: 0 with a positive speed shows the speed, 1 is
     * stationary, 2 is GPS with the speed, and anything else, including 0 with zero speed, shows
     * the GPRS string.
     */
    public String getCarSignalStatus(ReviewJourney car) {
        String status = "";
        if (car.getStatus() == 0 && car.getSpeed() > 0) {
            status = car.getSpeed() + "km/h";
        } else if (car.getStatus() == 1) {
            // Bit 0 of the sensor value selects the text here: set means stop, clear means park.
            if ((car.getSensor() & 0x01) == 1) {
                status = context.getString(R.string.stop) + " " + returnEasyViewTime(car.getSecondNumber() * 1000L);
            } else {
                status = context.getString(R.string.park) + " " + returnEasyViewTime(car.getSecondNumber() * 1000L);
            }
            // Bit 4 adds an SOS prefix. Example: sensor 0x11 gives "SOS " followed by the stop
            // text.
            if ((car.getSensor() & 0x10) == 16) {
                status = "SOS " + status;
            }
        } else if (car.getStatus() == 2) {
            status = context.getString(R.string.gps) + " " + car.getSpeed() + "km/h";
        } else {
            status = context.getString(R.string.gprs);
        }
        return status;
    }

    /**
     * Uses the same priority as getCarStatus but for MotorDetail, with the max speed passed in and
     * fixed Vietnamese labels instead of resources. Any remaining case, such as a negative speed,
     * is reported as running.
     */
    public String getCarStatus2(MotorDetail carStt, int maxspeed) {
        String stt = "";

        if (isNoSignal(carStt)) {
            stt = "GPRS";
        } else if (isNoGPS(carStt)) {
            stt = "GPS";
        } else if (isStop(carStt)) {
            stt = "Dừng";
        } else if (isParking(carStt)) {
            stt = "Đỗ";
        } else if (isOverSpeed(carStt, maxspeed)) {
            stt = "Quá tốc độ";
        } else {
            stt = "Đang chạy";
        }
        return stt;
    }

    public boolean isNoSignal(MotorDetail car) {
        return car.isNoSignal() && (car.getSpeed() == 0);
    }

    public boolean isNoGPS(MotorDetail car) {
        return car.isNoGPS() && (car.getSpeed() == 0);
    }

    public boolean isStop(MotorDetail car) {
        return car.getSpeed() == 0 && !car.isNoSignal() && !car.isNoGPS() && car.isOpenEngine();
    }

    public boolean isParking(MotorDetail car) {
        return car.getSpeed() == 0 && !car.isNoSignal()
                && !car.isNoGPS() && !car.isOpenEngine();
    }

    public boolean isOverSpeed(MotorDetail car, int maxSpeed) {
        return car.getSpeed() > maxSpeed;
    }

    /**
     * Shows a fixed warning that no vehicle has been chosen. The context must be able to host a
     * dialog window, such as an Activity.
     */
    public void showAlertDialog() {
        new AlertDialog.Builder(context)
                .setTitle("Cảnh báo")
                .setMessage("Chưa chọn xe cần kiểm tra")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Places the call directly only when CALL_PHONE is already granted. Otherwise it returns
     * silently without asking for the permission.
     */
    public void callPhone(String phoneNumber) {
        Intent call = new Intent(Intent.ACTION_CALL);
        call.setData(Uri.parse("tel:" + phoneNumber));
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            context.startActivity(call);
        }
    }

    /**
     * The saved login's password as it is kept in the preferences: AES-GCM under a key that stays
     * in the Android Keystore, IV then text in Base64. Null when it cannot be encrypted.
     */
    public String encryptPassword(String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            byte[] iv = cipher.getIV(), text = cipher.doFinal(password.getBytes("UTF-8"));
            byte[] stored = Arrays.copyOf(iv, iv.length + text.length);
            System.arraycopy(text, 0, stored, iv.length, text.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The password that encryptPassword gave, or null when the stored value cannot be read back. */
    public String decryptPassword(String stored) {
        try {
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, bytes, 0, 12));
            return new String(cipher.doFinal(bytes, 12, bytes.length - 12), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private Key passwordKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (keyStore.containsAlias(Constants.UserInfo.USER_PASSWORD)) {
            return keyStore.getKey(Constants.UserInfo.USER_PASSWORD, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(Constants.UserInfo.USER_PASSWORD,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
        return generator.generateKey();
    }

}
