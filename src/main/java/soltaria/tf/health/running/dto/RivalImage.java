/*
 * Holds the three image values that RivalImageAdapter shows in a rival list row, plus a rank. The
 * adapter passes each image value to setImageResource, so each one is used as a drawable resource
 * id.
 */
package soltaria.tf.health.running.dto;

public class RivalImage {

	/**
	 * <pre>
	 * RivalImage 객체 <br>
	 * <br>
	 * rival_list의 이미지 정보 전달용 객체
	 * </pre>
	 */
	
	int character;
	int mode;
	int info;
	int rank;
	
	/**
	 * Leaves rank at its default of 0, and the adapter never reads rank.
	 */
	public RivalImage(int character, int mode, int info)
	{
		this.character= character;
		this.mode=mode;
		this.info=info;
	}
	
	public RivalImage(int character, int mode, int info, int rank)
	{
		this.character= character;
		this.mode=mode;
		this.info=info;
		this.rank=rank;
	}
	
	public int getCharacter() {
		return character;
	}
	public void setCharacter(int character) {
		this.character = character;
	}
	public int getInfo() {
		return info;
	}
	public void setInfo(int info) {
		this.info = info;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	

}
