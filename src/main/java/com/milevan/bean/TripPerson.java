/*
 * Holds one traveller's identity and contact details, all as Strings. Two instances are equal when
 * eight of those fields match, each compared null-safely. hashCode mixes the same eight fields, so
 * equal travellers hash alike. age and birthday take part in neither method.
 */
package com.milevan.bean;

import java.io.Serializable;

public class TripPerson implements Serializable{
	/**
	 * Age and birthday are excluded from equals and hashCode, so two people who differ only in
	 * these compare equal.
	 */
	private String age;
	private String birthday;
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	private String visaStart;
	private String visaEnd;
	private String cardNum;
	private String mobile;
	private String sex;
	private String name;
	private String person;// 联系人
	private String id_type;// 证件类型


	public String getVisaStart() {
		return visaStart;
	}

	public String getVisaEnd() {
		return visaEnd;
	}

	public String getCardNum() {
		return cardNum;
	}
	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setVisaStart(String visaStart) {
		this.visaStart = visaStart;
	}
	
	public void setVisaEnd(String visaEnd) {
		this.visaEnd = visaEnd;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getId_type() {
		return id_type;
	}

	public void setId_type(String id_type) {
		this.id_type = id_type;
	}
	 /**
	  * Uses getClass rather than instanceof, so an instance never equals a subclass instance. Two
	  * null fields count as matching.
	  */
	 @Override  
	    public boolean equals(Object o) {  
	        if (this == o) return true;  
	        if (o == null || getClass() != o.getClass()) return false;  
	  
	        TripPerson that = (TripPerson) o;  
	  
	        if (cardNum != null ? !cardNum.equals(that.cardNum) : that.cardNum != null) return false;  
	        if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) return false;  
	        if (name != null ? !name.equals(that.name) : that.name != null) return false;  
	        if (sex != null ? !sex.equals(that.sex) : that.sex != null) return false;  
	        if (visaEnd != null ? !visaEnd.equals(that.visaEnd) : that.visaEnd != null) return false;  
	        if (visaStart != null ? !visaStart.equals(that.visaStart) : that.visaStart != null) return false;  
	        if (person != null ? !person.equals(that.person) : that.person != null) return false;  
	        // Returns true only when id_type also matches, including the case where both are null.
	        return !(id_type != null ? !id_type.equals(that.id_type) : that.id_type != null);  
	  
	    }  
	  
	    /**
	     * Starts from name and folds in each later field as 31*result+hash, with 0 for null. With
	     * every field null, each step gives 31*0+0, so the result is 0. Changing a field while the
	     * object sits in a HashSet or HashMap changes its hash and makes it unfindable.
	     */
	    @Override  
	    public int hashCode() {  
	        int result = name != null ? name.hashCode() : 0;  
	        result = 31 * result + (cardNum != null ? cardNum.hashCode() : 0);  
	        result = 31 * result + (mobile != null ? mobile.hashCode() : 0);  
	        result = 31 * result + (sex != null ? sex.hashCode() : 0);  
	        result = 31 * result + (visaStart != null ? visaStart.hashCode() : 0);  
	        result = 31 * result + (visaEnd != null ? visaEnd.hashCode() : 0);  
	        result = 31 * result + (person != null ? person.hashCode() : 0);  
	        result = 31 * result + (id_type != null ? id_type.hashCode() : 0);  
	        return result;  
	    }  
}
