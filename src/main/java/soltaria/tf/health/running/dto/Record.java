/*
 * Holds one race result as it passes between the database, the screens and the Fit upload. Its
 * fields are package-private. They are filled by one of the constructors or by setters, and every
 * field but save has a setter. win and save are plain ints read through is-prefixed getters.
 */
package soltaria.tf.health.running.dto;

/**
 * One row of the user-record table. win and save hold the int stored in their columns: 1 for a
 * win, 1 once the record has been sent to Google Fit.
 */
public class Record {

	/**
	 * <pre>
	 * Record 객체 <br>
	 * <br>
	 * 경기 기록 전달용 객체
	 * </pre>
	 */

	String rivalName;
	String runningDate;
	/**
	 * Together with endTime it is read as milliseconds when the record becomes a Google Fit data
	 * point.
	 */
	long startTime;
	long endTime;
	int win;
	int step;
	/**
	 * Has no setter, so it can be set only through the seven-argument constructor or from within
	 * this package.
	 */
	int save;

	public Record()
	{
	}

	/**
	 * Only the fields that Google Fit needs; the others keep their defaults.
	 */
	public Record(long startTime, long endTime, int step)
	{
		this.startTime=startTime;
		this.endTime=endTime;
		this.step=step;
	}

	public Record(String rivalName, String runningDate, long startTime, long endTime, int win, int step, int save)
	{
		this.rivalName=rivalName;
		this.runningDate=runningDate;
		this.startTime=startTime;
		this.endTime=endTime;
		this.win=win;
		this.step=step;
		this.save=save;
	}

	public String getRivalName() {
		return rivalName;
	}
	public void setRivalName(String rivalName) {
		this.rivalName = rivalName;
	}
	public String getRunningDate() {
		return runningDate;
	}
	public void setRunningDate(String runningDate) {
		this.runningDate = runningDate;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	/**
	 * Returns the int itself, not a boolean. Tests expect 1 for a win, a tie included, and 0 for a
	 * loss.
	 */
	public int isWin() {
		return win;
	}
	public void setWin(int win) {
		this.win = win;
	}
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public int isSave() {
		return save;
	}

}
