/*
 * Holds one expert's profile as twelve string properties, each with a plain getter and setter and
 * no validation, conversion or logic. Every field starts null until set, and values keep whatever
 * text form they are given, including fields that may hold numbers or flags. Code that fills or
 * reads an instance must do its own parsing and null checks.
 */
package com.dalletec.app.network;

public class ExpertInfoModel {
	private String result;
	private String background;
	private String answer;
	private String flowers;
	private String isflowers;
	private String description;
	private String diary;
	private String vistor;
	private String gallery;
	private String extra_field;
	private String portrait;
	private String nickname;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getFlowers() {
		return flowers;
	}

	public void setFlowers(String flowers) {
		this.flowers = flowers;
	}

	public String getIsflowers() {
		return isflowers;
	}

	public void setIsflowers(String isflowers) {
		this.isflowers = isflowers;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDiary() {
		return diary;
	}

	public void setDiary(String diary) {
		this.diary = diary;
	}

	public String getVistor() {
		return vistor;
	}

	public void setVistor(String vistor) {
		this.vistor = vistor;
	}

	public String getGallery() {
		return gallery;
	}

	public void setGallery(String gallery) {
		this.gallery = gallery;
	}

	public String getExtra_field() {
		return extra_field;
	}

	public void setExtra_field(String extra_field) {
		this.extra_field = extra_field;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
