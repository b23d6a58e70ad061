/*
 * Plain holder for one gift row in a list, filled through setters and read back through getters.
 */
package myclass;

/*礼物列表中的一件商品*/
public class DuitangInfo {

	private int height;
	/**
	 * Every string field starts as "", so a getter returns null only after its setter was given
	 * null.
	 */
	private String url = "";//图片地址
	private String jg = "";//价格
	private String nj = "";//牛磅
	private String xh = "";
	private String ms = "";//商品描述
	private String name = "";
	/**
	 * The gift id as text; the tests read it as a number such as "100007".
	 */
	private String fid = "";
	private String FWy = "";//礼物物语
	private String FDj = "";//购买链接

	public void setHeight(int height) {
		this.height = height;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getJg() {
		return jg;
	}
	public void setJg(String jg) {
		this.jg = jg;
	}
	public String getNj() {
		return nj;
	}
	public void setNj(String nj) {
		this.nj = nj;
	}
	public String getXh() {
		return xh;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
	public String getMs() {
		return ms;
	}
	public void setMs(String ms) {
		this.ms = ms;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getFWy() {
		return FWy;
	}
	public void setFWy(String FWy) {
		this.FWy = FWy;
	}
	public String getFDj() {
		return FDj;
	}
	public void setFDj(String FDj) {
		this.FDj = FDj;
	}
}
