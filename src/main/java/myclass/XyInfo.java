/*
 * Plain data holder for one wish: the wisher, its content, date, ID, yws and xzId, each read and
 * written through a getter and setter.
 */
package myclass;

/*愿望墙上的一条愿望*/
public class XyInfo {
	
	/**
	 * The string fields start empty, so their getters return "" rather than null until a setter
	 * stores something else.
	 */
	private String name = "" ;//许愿人
	private String yws = "" ;
	private String id = "" ; //愿望编号
	private String nr = "" ; //愿望内容
	private String rq = "" ; //日期
	/**
	 * Unlike the string fields, xzId has no initializer and starts at 0.
	 */
	private int xzId ;
	public XyInfo(){
		
	}	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNr() {
		return nr;
	}
	public void setNr(String nr) {
		this.nr = nr;
	}
	public String getRq() {
		return rq;
	}
	public void setRq(String rq) {
		this.rq = rq;
	}
	public String getYws() {
		return yws;
	}
	public void setYws(String yws) {
		this.yws = yws;
	}
	public int getXzId() {
		return xzId;
	}
	public void setXzId(int xzId) {
		this.xzId = xzId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
