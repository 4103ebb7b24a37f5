/*
 * Plain mutable record holding one boolean and six int counters. All are public, so callers set
 * them directly; nothing here computes them.
 */
package app.fileutil;

import java.util.ArrayList;

public final class CompareResult {
	
	public boolean result;
	public int totalCostNum;
	public int matchNum;
	public int changeNum;
	public int deleteNum;
	public int insertNum;
	public int matchRate;
	
	public CompareResult() {
		result = false;
		totalCostNum = 0;
		matchNum = 0;
		changeNum = 0;
		deleteNum = 0;
		insertNum = 0;
		matchRate = 0;
		
		new ArrayList<>();
	}
	
	@Override
	public String toString() {
		// Fields print in declaration order. A fresh instance starts "CompareResult [result=false,
		// totalCostNum=0".
		StringBuilder builder = new StringBuilder();
		builder.append("CompareResult [result=");
		builder.append(result);
		builder.append(", totalCostNum=");
		builder.append(totalCostNum);
		builder.append(", matchNum=");
		builder.append(matchNum);
		builder.append(", changeNum=");
		builder.append(changeNum);
		builder.append(", deleteNum=");
		builder.append(deleteNum);
		builder.append(", insertNum=");
		builder.append(insertNum);
		builder.append(", matchRate=");
		builder.append(matchRate);
		builder.append("]");
		return builder.toString();
	}
	
}
