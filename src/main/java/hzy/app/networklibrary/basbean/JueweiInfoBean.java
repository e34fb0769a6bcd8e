/*
 * Carries grade data for a current grade and a next grade, each with an id, number, name and icon
 * link. It also holds wealth values as doubles and display fields for special effects. All members
 * are plain stored values behind getters and setters. Nothing here computes one field from another
 * or checks ranges, so unset ints read 0, doubles read 0.0 and strings read null.
 */
package hzy.app.networklibrary.basbean;

public class JueweiInfoBean extends BaseDataBean {


	private int currentGrade;
	private int currentGradeId;
	private double currentGradeWealthValue;
	private String currentIcoUrl;
	private String currentName;
	private int gradeCount;
	/**
	 * gradeId sits beside currentGradeId and nextGradeId as a third id, and the class never copies
	 * one into another.
	 */
	private int gradeId;
	private int gradeSize;
	private String icoUrl;
	private int isSpecialEffects;
	private String name;
	private double nextDifferWealthValue;
	private int nextGrade;
	private int nextGradeId;

	/**
	 * nextGradeWealthValue is declared below its accessors, and field order has no effect in Java.
	 */
	public double getNextGradeWealthValue() {
		return nextGradeWealthValue;
	}

	public void setNextGradeWealthValue(double nextGradeWealthValue) {
		this.nextGradeWealthValue = nextGradeWealthValue;
	}

	/**
	 * None of the three wealth values is derived from the others. With currentGradeWealthValue at
	 * 500 and nextGradeWealthValue at 800, nextDifferWealthValue still reads 0.0 until it is set
	 * to 300, so the gap is only as correct as the value that was stored.
	 */
	private double nextGradeWealthValue;
	private String nextIcoUrl;
	private String nextName;

	public int getTitleNobilityId() {
		return titleNobilityId;
	}

	public void setTitleNobilityId(int titleNobilityId) {
		this.titleNobilityId = titleNobilityId;
	}

	public String getTitleNobilityName() {
		return titleNobilityName;
	}

	public void setTitleNobilityName(String titleNobilityName) {
		this.titleNobilityName = titleNobilityName;
	}

	/**
	 * titleNobilityId and titleNobilityName are separate fields, and setting one does not update
	 * the other.
	 */
	private int titleNobilityId;
	private String titleNobilityName;

	/**
	 * isSpecialEffects is an int flag with no check, so any value set is returned unchanged.
	 */
	public int getIsSpecialEffects() {
		return isSpecialEffects;
	}

	public void setIsSpecialEffects(int isSpecialEffects) {
		this.isSpecialEffects = isSpecialEffects;
	}

	public String getSpecialEffectsUrl() {
		return specialEffectsUrl;
	}

	public void setSpecialEffectsUrl(String specialEffectsUrl) {
		this.specialEffectsUrl = specialEffectsUrl;
	}

	public String getSpecialEffectsGifUrl() {
		return specialEffectsGifUrl;
	}

	public void setSpecialEffectsGifUrl(String specialEffectsGifUrl) {
		this.specialEffectsGifUrl = specialEffectsGifUrl;
	}

	/**
	 * The two special-effects links are independent strings, and either may be null when unset.
	 */
	private String specialEffectsUrl;
	private String specialEffectsGifUrl;

	/**
	 * gradeCount and gradeSize are separate ints, and nothing here relates them to currentGrade or
	 * nextGrade, so a grade above gradeCount is not rejected.
	 */
	public int getGradeCount() {
		return gradeCount;
	}

	public void setGradeCount(int gradeCount) {
		this.gradeCount = gradeCount;
	}

	/** getter
	 *@return nextGradeId
	 */
	public int getNextGradeId() {
		return nextGradeId;
	}
	/** setter
	 *@param nextGradeId
	 */

	public void setNextGradeId(int nextGradeId) {
		this.nextGradeId = nextGradeId;
	}
	/** getter
	 *@return nextName
	 */
	public String getNextName() {
		return nextName;
	}
	/** setter
	 *@param nextName
	 */

	public void setNextName(String nextName) {
		this.nextName = nextName;
	}
	/** getter
	 *@return nextIcoUrl
	 */
	public String getNextIcoUrl() {
		return nextIcoUrl;
	}
	/** setter
	 *@param nextIcoUrl
	 */

	public void setNextIcoUrl(String nextIcoUrl) {
		this.nextIcoUrl = nextIcoUrl;
	}
	/** getter
	 *@return nextGrade
	 */
	public int getNextGrade() {
		return nextGrade;
	}
	/** setter
	 *@param nextGrade
	 */

	public void setNextGrade(int nextGrade) {
		this.nextGrade = nextGrade;
	}
	/** getter
	 *@return currentGradeId
	 */
	public int getCurrentGradeId() {
		return currentGradeId;
	}
	/** setter
	 *@param currentGradeId
	 */

	public void setCurrentGradeId(int currentGradeId) {
		this.currentGradeId = currentGradeId;
	}
	/** getter
	 *@return currentName
	 */
	public String getCurrentName() {
		return currentName;
	}
	/** setter
	 *@param currentName
	 */

	public void setCurrentName(String currentName) {
		this.currentName = currentName;
	}
	/** getter
	 *@return currentIcoUrl
	 */
	public String getCurrentIcoUrl() {
		return currentIcoUrl;
	}
	/** setter
	 *@param currentIcoUrl
	 */

	public void setCurrentIcoUrl(String currentIcoUrl) {
		this.currentIcoUrl = currentIcoUrl;
	}
	/** getter
	 *@return currentGrade
	 */
	public int getCurrentGrade() {
		return currentGrade;
	}
	/** setter
	 *@param currentGrade
	 */

	public void setCurrentGrade(int currentGrade) {
		this.currentGrade = currentGrade;
	}
	/** getter
	 *@return currentGradeWealthValue
	 */
	public double getCurrentGradeWealthValue() {
		// The value comes back as a double, so fractional wealth values pass through unrounded.
		return currentGradeWealthValue;
	}
	/** setter
	 *@param currentGradeWealthValue
	 */

	public void setCurrentGradeWealthValue(double currentGradeWealthValue) {
		this.currentGradeWealthValue = currentGradeWealthValue;
	}
	/** getter
	 *@return nextDifferWealthValue
	 */
	public double getNextDifferWealthValue() {
		return nextDifferWealthValue;
	}
	/** setter
	 *@param nextDifferWealthValue
	 */

	public void setNextDifferWealthValue(double nextDifferWealthValue) {
		this.nextDifferWealthValue = nextDifferWealthValue;
	}
	/** getter
	 *@return gradeId
	 */
	public int getGradeId() {
		return gradeId;
	}
	/** setter
	 *@param gradeId
	 */

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}
	/** getter
	 *@return name
	 */
	public String getName() {
		return name;
	}
	/** setter
	 *@param name
	 */

	public void setName(String name) {
		this.name = name;
	}
	/** getter
	 *@return icoUrl
	 */
	public String getIcoUrl() {
		return icoUrl;
	}
	/** setter
	 *@param icoUrl
	 */

	public void setIcoUrl(String icoUrl) {
		this.icoUrl = icoUrl;
	}
	/** getter
	 *@return gradeSize
	 */
	public int getGradeSize() {
		return gradeSize;
	}
	/** setter
	 *@param gradeSize
	 */

	public void setGradeSize(int gradeSize) {
		this.gradeSize = gradeSize;
	}
	/**
	 * upgradesValue is a double like the other wealth fields but has no link to them, and it stays
	 * 0.0 until setUpgradesValue is called.
	 */
	private double upgradesValue;
	/** getter
	 *@return upgradesValue
	 */
	public double getUpgradesValue() {
		return upgradesValue;
	}
	/** setter
	 *@param upgradesValue
	 */

	public void setUpgradesValue(double upgradesValue) {
		this.upgradesValue = upgradesValue;
	}


}
