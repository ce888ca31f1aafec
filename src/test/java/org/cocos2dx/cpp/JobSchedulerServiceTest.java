/*
 * Checks that JobSchedulerService is declared with the job-binding permission, and that onStartJob
 * returns false for a job whose extras carry a message.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.job.JobParameters;
import android.content.ComponentName;
import android.os.PersistableBundle;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JobSchedulerServiceTest extends StartedAppTest {

    @Test
    public void declaredServiceRunsANotificationJob() throws Exception {
        ComponentName service = new ComponentName(Bridge.activity, JobSchedulerService.class);
        assertEquals("android.permission.BIND_JOB_SERVICE",
                Bridge.activity.getPackageManager().getServiceInfo(service, 0).permission);

        PersistableBundle extras = new PersistableBundle();
        extras.putString("message", "Your energy is full");
        // Job id 1 with the message extra; the remaining arguments are null, zero or false.
        JobParameters params = new JobParameters(null, null, 1, extras, null, null, 0, false, false, false, null, null, null);
        assertFalse(Robolectric.setupService(JobSchedulerService.class).onStartJob(params));
    }
}
