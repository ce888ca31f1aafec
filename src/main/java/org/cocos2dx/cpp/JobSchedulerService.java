/*
 * Shows a local notification with the job's "message" extra when the scheduled job runs.
 */
package org.cocos2dx.cpp;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobSchedulerService extends JobService {
	
	@Override
	public boolean onStartJob(JobParameters params) {
		LocalNotificationManager.show(this.getApplicationContext(), params.getExtras().getString("message"));
		// False tells the system the work is already finished.
		return false;
	}
	
	@Override
	public boolean onStopJob(JobParameters params) {
		// True asks the system to reschedule the stopped job.
		return true;
	}
}
