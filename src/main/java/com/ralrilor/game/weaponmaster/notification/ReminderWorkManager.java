/*
 * Worker class the reminder library is given for scheduled reminders; its only addition is the
 * eligibility check, which it delegates to ReminderConfig.isEligible.
 */
package com.ralrilor.game.weaponmaster.notification;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.ralrilor.game.lib.reminder.LocalPushWorkManger;

public class ReminderWorkManager extends LocalPushWorkManger {

    public ReminderWorkManager(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public boolean isEligible(int notifyId) {
        return ReminderConfig.isEligible(notifyId);
    }

}
