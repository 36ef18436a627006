/*
 * One vote target together with the seats that voted for it, with get/set pairs and Parcelable
 * support. writeToParcel and the Parcel constructor must keep the same order, vote first and then
 * the site array, or a read would put the values into the wrong fields.
 */
package com.pelnolio.sxkj.game.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个投票目标: vote is the zero-based target seat, site the voters' seats. Parcelable, because
 * VotesRecordBean writes a list of these into a Parcel.
 */
public class WolfVoteBean implements Parcelable {
    private int vote;
    /**
     * May be null: writeIntArray writes a length of -1 for null, and createIntArray reads that
     * back as null.
     */
    private int[] site;

    public WolfVoteBean() {
    }

    protected WolfVoteBean(Parcel in) {
        vote = in.readInt();
        site = in.createIntArray();
    }

    public int getVote() {
        return vote;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public int[] getSite() {
        return site;
    }

    public void setSite(int[] site) {
        this.site = site;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vote);
        dest.writeIntArray(site);
    }

    public static final Creator<WolfVoteBean> CREATOR = new Creator<WolfVoteBean>() {
        @Override
        public WolfVoteBean createFromParcel(Parcel in) {
            return new WolfVoteBean(in);
        }

        @Override
        public WolfVoteBean[] newArray(int size) {
            return new WolfVoteBean[size];
        }
    };
}
