/*
 * Holds shared constants in nested static classes: string names for user and motor values, and
 * integer codes for the command types, device on/off state and send channel that the password
 * dialog works with.
 */
package com.eltavio.eltavio_motor.util;

public class Constants {
    public static class UserInfo {
        public static final String USER_MODEL = "user";
        public static final String USER_ID = "user id";
        public static final String USER_PASSWORD = "user password";
        public static final String DEFAULT_VALUE = "default value";
    }

    /**
     * Shares its simple name with the model MotorInfo that Helper reads, so code that imports both
     * must qualify one of them.
     */
    public static class MotorInfo {
        public static final String MOTOR_MODEL = "motor";
        public static final String MOTOR_INFO = "motor info";
        public static final String MOTO_POSITION = "moto position";
        public static final String MOTO_SIGNAL = "moto signal";
        public static final String MOTOR_DETAIL_KEY = "motor key";
        public static final String MOTOR_PLATE = "motor plate";
    }

    public static class FunctionConstants {
        /**
         * CustomDialog switches on these codes to pick its title, and only LOCK needs no password.
         */
        public static final int COMMANDTYPE_LOCK = 1;
        public static final int COMMANDTYPE_BUZZ = 2;
        public static final int COMMANDTYPE_FIND_MOTOR = 3;
        public static final int COMMANDTYPE_AUTO_LOCK =4;
        public static final int COMMANDTYPE_EMERGENCY_LOCK = 5;
        public static final int COMMANDTYPE_CHANGE_PASSWORD = 6;

        public static final int DEVICE_ON = 1;
        public static final int DEVICE_OFF = 0;
        /**
         * Handed to the dialog's listener to tell which send button was pressed.
         */
        public static final int SEND_TYPE_SMS = 1;
        public static final int SEND_TYPE_COMMAND = 2;
    }
}
