/*
 * Response holder pairing a result code with constellation data entries and identifying fields.
 */
package com.fenvatix.info.constellation;

import java.util.List;

public class ConstellationResponse {

    public int code; // 代码
	public List<ConstellationData> data; // 数据
	public String key; // 星座类型
	public String date; // 更新时间
	public String constellationCode; // 星座代码


}
