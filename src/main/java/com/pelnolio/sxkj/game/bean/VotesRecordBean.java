/*
 * Holds a date and a list of VotesarrBean. Each VotesarrBean pairs a site string with a list of
 * WolfVoteBean and is Parcelable, so lists of them can be passed in a Bundle.
 */
package com.pelnolio.sxkj.game.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VotesRecordBean {
    private String date;
    private List<VotesarrBean> votesarr;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * getVotes and setVotes access votesarr; the setter requires an ArrayList, the getter returns
     * it as a List.
     */
    public List<VotesarrBean> getVotes() {
        return votesarr;
    }

    public void setVotes(ArrayList<VotesarrBean> votes) {
        this.votesarr = votes;
    }

    public static class VotesarrBean implements Parcelable {
        private String site;
        private List<WolfVoteBean> votes;

        public VotesarrBean() {
        }


        /**
         * Reads in the order writeToParcel writes, site first, then votes, using WolfVoteBean's
         * class loader to rebuild the elements.
         */
        public VotesarrBean(Parcel in) {
            site = in.readString();
            votes = in.readArrayList(WolfVoteBean.class.getClassLoader());
        }


        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public List<WolfVoteBean> getVotes() {
            return votes;
        }

        public void setVotes(List<WolfVoteBean> votes) {
            this.votes = votes;
        }

        public static final Creator<VotesarrBean> CREATOR = new Creator<VotesarrBean>() {
            @Override
            public VotesarrBean createFromParcel(Parcel in) {
                return new VotesarrBean(in);
            }

            @Override
            public VotesarrBean[] newArray(int size) {
                return new VotesarrBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(site);
            // votes must be non-null here, since toArray is called on it.
            parcel.writeArray(votes.toArray());
        }
    }
}
