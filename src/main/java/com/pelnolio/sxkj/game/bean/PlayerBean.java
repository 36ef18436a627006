/*
 * Mutable record of one player slot: name, avatar and id, a set of int flags and counters, and the
 * seat numbers siteid, oldsiteid and newsiteid. PlayerBean(int) binds a slot to a seat.
 * setEmptyBean later wipes the occupant's data but keeps siteid and state, so the same object goes
 * on standing for its seat. The accessors do no checks.
 */
package com.pelnolio.sxkj.game.bean;

public class PlayerBean {

    private String name;//用户名
    private String avatar;//用户头像
    private int type;
    private int post;
    private int death;
    private int death_type;
    private int tree;
    private int drug;
    private int medicine;
    private int keeped;
    private int boom;
    private int gun;
    private int police;
    private int join;
    private int state;
    private int leave;
    private int master;
    private int ready;
    private int start_type;
    private int newsiteid;//新位置
    private int oldsiteid;//老的位置
    /**
     * Set only by PlayerBean(int) and setSiteid; setEmptyBean leaves it as it is.
     */
    private int siteid;//我所在的位置

    public int getNewsiteid() {
        return newsiteid;
    }

    public void setNewsiteid(int newsiteid) {
        this.newsiteid = newsiteid;
    }

    public int getOldsiteid() {
        return oldsiteid;
    }

    public void setOldsiteid(int oldsiteid) {
        this.oldsiteid = oldsiteid;
    }

    public int getState() {
        return state;
    }

    public int getSiteid() {
        return siteid;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    //用户id
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public int getDeath() {
        return death;
    }

    public void setDeath(int death) {
        this.death = death;
    }

    public int getDeath_type() {
        return death_type;
    }

    public void setDeath_type(int death_type) {
        this.death_type = death_type;
    }

    public int getTree() {
        return tree;
    }

    public void setTree(int tree) {
        this.tree = tree;
    }

    public int getDrug() {
        return drug;
    }

    public void setDrug(int drug) {
        this.drug = drug;
    }

    public int getMedicine() {
        return medicine;
    }

    public void setMedicine(int medicine) {
        this.medicine = medicine;
    }

    public int getGun() {
        return gun;
    }

    public void setGun(int gun) {
        this.gun = gun;
    }

    public int getKeeped() {
        return keeped;
    }

    public void setKeeped(int keeped) {
        this.keeped = keeped;
    }

    public int getBoom() {
        return boom;
    }

    public void setBoom(int boom) {
        this.boom = boom;
    }

    public int getPolice() {
        return police;
    }

    public void setPolice(int police) {
        this.police = police;
    }

    public int getReady() {
        return ready;
    }

    /**
     * getStart and setStart read and write start_type; no accessor uses the name start_type.
     */
    public int getStart() {
        return start_type;
    }

    public void setStart(int start) {
        this.start_type = start;
    }

    public void setReady(int ready) {
        this.ready = ready;
    }

    public int getMaster() {
        return master;
    }

    public void setMaster(int master) {
        this.master = master;
    }

    public int getJoin() {
        return join;
    }

    public void setJoin(int join) {
        this.join = join;
    }

    public int getLeave() {
        return leave;
    }

    public void setLeave(int leave) {
        this.leave = leave;
    }

    /**
     * Resets name and avatar to empty strings, not null, and every other occupant field, old and
     * new seat included, to 0; siteid and state keep their values.
     */
    public void setEmptyBean() {
        setAvatar("");
        setId(0);
        setName("");
        setType(0);
        setPost(0);
        setDeath(0);
        setDeath_type(0);
        setTree(0);
        setDrug(0);
        setMedicine(0);
        setGun(0);
        setKeeped(0);
        setBoom(0);
        setPolice(0);
        setReady(0);
        setMaster(0);
        setJoin(0);
        setNewsiteid(0);
        setOldsiteid(0);
        setBoom(0);
        setStart(0);
        setLeave(0);
    }

    /**
     * Binds the slot to a seat; every other field starts at its Java default, 0 or null.
     */
    public PlayerBean(int siteid) {
        super();
        this.siteid = siteid;
    }

    /**
     * siteid stays 0 here until setSiteid is called.
     */
    public PlayerBean() {
        super();
    }
}
