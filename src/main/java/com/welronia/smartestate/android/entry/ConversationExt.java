/*
 * Carries four text values for a conversation (name, image, id and type) and can travel between
 * Android components as a Parcel. Values are set through the constructor or the setters and read
 * through the getters. They are written and read in the order NAME, IMG, ID, TYPE.
 */
package com.welronia.smartestate.android.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class ConversationExt implements Parcelable {

	private String NAME;
    private String IMG; 
    private String ID;   
    
    private String TYPE;
    
     @Override
    public String toString() {
        return "ConversationExt{" +
                "NAME='" + NAME + '\'' +
                ", IMG='" + IMG + '\'' +
                ", ID='" + ID + '\'' +
                ", TYPE='" + TYPE + '\'' +
                '}';
    }

	public ConversationExt() {
		super();
	}

	/**
	 * Takes its arguments in the same order as the parcel layout.
	 */
	public ConversationExt(String NAME, String IMG, String ID, String TYPE) {
		super();
		this.NAME = NAME;
		this.IMG = IMG;
		this.ID = ID;
		this.TYPE = TYPE;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public void setIMG(String iMG) {
		IMG = iMG;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public String getNAME() {
		return NAME;
	}

	public String getIMG() {
		return IMG;
	}

	public String getID() {
		return ID;
	}

	public String getTYPE() {
		return TYPE;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.NAME);
		dest.writeString(this.IMG);
		dest.writeString(this.ID);
		dest.writeString(this.TYPE);
    }

    /**
     * Must read in the exact order that writeToParcel writes. All four values are strings, so a
     * mismatch puts values in the wrong fields rather than failing.
     */
    protected ConversationExt(Parcel in) {
		this.NAME = in.readString();
		this.IMG = in.readString();
		this.ID = in.readString();
		this.TYPE = in.readString();
    }

    /**
     * Used by the platform to rebuild an instance from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<ConversationExt> CREATOR = new Parcelable.Creator<ConversationExt>() {
        @Override
        public ConversationExt createFromParcel(Parcel source) {
            return new ConversationExt(source);
        }

        @Override
        public ConversationExt[] newArray(int size) {
            return new ConversationExt[size];
        }
    };
}
