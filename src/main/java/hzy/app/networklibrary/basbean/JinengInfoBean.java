/*
 * Stores one grade record for a skill, with its icon links, grade fields and rock values. It also
 * links to two records of its own type, one for the current grade and one for the next. Their
 * getters create both links on demand, so callers can chain into them without a null check. Every
 * other field is a plain stored value with Java defaults.
 */
package hzy.app.networklibrary.basbean;

public class JinengInfoBean extends BaseDataBean{



    private int addTargetCharmValue;
    private int addTargetEvilValue;
    private JinengInfoBean currentSkillGradeInfo;
    private int grade;
    private String gradeName;
    private int gradeSize;
    private int haveRockValue;
    private String icoUrlMp4;
    private String icoUrlPng;

    /**
     * skillType is declared further down, but Java lets methods use fields declared anywhere in
     * the class, so the order does not matter.
     */
    public int getSkillType() {
        return skillType;
    }

    public void setSkillType(int skillType) {
        this.skillType = skillType;
    }

    private String icoUrlSvga;
    /**
     * isOpen is an int rather than a boolean, and the setter stores whatever value it gets.
     */
    private int isOpen;

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    private int kickOutTargetMinutes;
    private int nextDifferRockValue;
    private JinengInfoBean nextSkillGradeInfo;
    private int rockValue;
    private int skillType;

    public JinengInfoBean getCurrentSkillGradeInfo() {
        // If the field is null, an empty JinengInfoBean is created and stored, so this getter
        // never returns null and later calls return that same object. Edits made through it
        // therefore stick. The new object's own links stay null until their getters run, so
        // creation goes one level at a time instead of recursing.
        if (currentSkillGradeInfo==null)
            currentSkillGradeInfo=new JinengInfoBean();
        return currentSkillGradeInfo;
    }

    /**
     * Passing null clears the link, and the next getCurrentSkillGradeInfo call then builds a fresh
     * empty instance.
     */
    public void setCurrentSkillGradeInfo(JinengInfoBean currentSkillGradeInfo) {
        this.currentSkillGradeInfo = currentSkillGradeInfo;
    }

    public JinengInfoBean getNextSkillGradeInfo() {
        // This link follows the same lazy rule as the current-grade link, so merely reading it
        // leaves the field non-null.
        if (nextSkillGradeInfo==null)
            nextSkillGradeInfo=new JinengInfoBean();
        return nextSkillGradeInfo;
    }

    public void setNextSkillGradeInfo(JinengInfoBean nextSkillGradeInfo) {
        this.nextSkillGradeInfo = nextSkillGradeInfo;
    }

    public int getHaveRockValue() {
        return haveRockValue;
    }

    public void setHaveRockValue(int haveRockValue) {
        this.haveRockValue = haveRockValue;
    }



    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getIcoUrlMp4() {
        return icoUrlMp4;
    }

    public void setIcoUrlMp4(String icoUrlMp4) {
        this.icoUrlMp4 = icoUrlMp4;
    }

    public int getGradeSize() {
        return gradeSize;
    }

    public void setGradeSize(int gradeSize) {
        this.gradeSize = gradeSize;
    }

    public int getRockValue() {
        return rockValue;
    }

    public void setRockValue(int rockValue) {
        this.rockValue = rockValue;
    }


    public int getAddTargetEvilValue() {
        return addTargetEvilValue;
    }

    public void setAddTargetEvilValue(int addTargetEvilValue) {
        this.addTargetEvilValue = addTargetEvilValue;
    }

    public int getKickOutTargetMinutes() {
        return kickOutTargetMinutes;
    }

    public void setKickOutTargetMinutes(int kickOutTargetMinutes) {
        this.kickOutTargetMinutes = kickOutTargetMinutes;
    }

    public int getAddTargetCharmValue() {
        return addTargetCharmValue;
    }

    public void setAddTargetCharmValue(int addTargetCharmValue) {
        this.addTargetCharmValue = addTargetCharmValue;
    }

    public String getIcoUrlPng() {
        return icoUrlPng;
    }

    public void setIcoUrlPng(String icoUrlPng) {
        this.icoUrlPng = icoUrlPng;
    }

    public String getIcoUrlSvga() {
        return icoUrlSvga;
    }

    public void setIcoUrlSvga(String icoUrlSvga) {
        this.icoUrlSvga = icoUrlSvga;
    }

    public int getNextDifferRockValue() {
        return nextDifferRockValue;
    }

    public void setNextDifferRockValue(int nextDifferRockValue) {
        this.nextDifferRockValue = nextDifferRockValue;
    }
}
