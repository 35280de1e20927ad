/*
 * Serializable, cloneable set of five taste scores kept as strings: body, acidity, tannin,
 * sweetness and aftertaste. Values are stored exactly as given; no parsing or range check happens
 * here.
 */
package huawei.mossel.winenotetest.bean.common;

import java.io.Serializable;

public class radarInfo implements Serializable, Cloneable{
	private static final long serialVersionUID = -4315890855550920928L;
	private String body;
	private String acidity;// 酸度
	private String tannin;
	private String sweetness;
	private String aftertaste;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getAcidity() {
		return acidity;
	}

	public void setAcidity(String acidity) {
		this.acidity = acidity;
	}

	public String getTannin() {
		return tannin;
	}

	public void setTannin(String tannin) {
		this.tannin = tannin;
	}

	public String getSweetness() {
		return sweetness;
	}

	public void setSweetness(String sweetness) {
		this.sweetness = sweetness;
	}

	public String getAftertaste() {
		return aftertaste;
	}

	public void setAftertaste(String aftertaste) {
		this.aftertaste = aftertaste;
	}
	

	

	/**
	 * Wraps each value in single quotes, so an empty value prints as '' and an unset one as
	 * 'null', which tells the two apart.
	 */
	@Override
	public String toString() {
		return "radarInfo{" +
				"body='" + body + '\'' +
				", acidity='" + acidity + '\'' +
				", tannin='" + tannin + '\'' +
				", sweetness='" + sweetness + '\'' +
				", aftertaste='" + aftertaste + '\'' +
				'}';
	}

	/**
	 * Field-by-field copy through Object.clone; it cannot throw here because the class is
	 * Cloneable, and the copy shares only immutable Strings. Protected, so only this package or
	 * subclasses can call it.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
