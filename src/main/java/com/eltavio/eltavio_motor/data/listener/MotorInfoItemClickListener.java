/*
 * Callback for a click that identifies a motor by its integer id.
 */
package com.eltavio.eltavio_motor.data.listener;

public interface MotorInfoItemClickListener {
	void onMotorInfoItemClick(int motorId);
}
