package TalleZo.Gen;

import java.util.ArrayList;

public class TextMod {
	
	public static String HTML_Highlight_All(String Source, ArrayList<String> Selections) {
		String sMod = Source;
		ArrayList<Pair<Integer, Integer>> indecies = new ArrayList<Pair<Integer, Integer>>();
		// build the list of indecies
		for (String s:Selections) {
			int i = Source.indexOf(s);
			int h = i + s.length();
			// A selection that does not occur, or one at a position already listed, adds nothing.
			if (i >= 0 && indecies.stream().noneMatch(p -> p.getFirst() == i))
				indecies.add(new Pair<Integer, Integer>(i, h));
		}
		
		return sMod;
	}
	
	public static String HTML_Highlight(String Source, String Selection) {
		// An empty selection would match at every index and never advance, so the text comes back
		// unchanged.
		if (Selection.equals("") || Selection.equals(" ")) {
			return Source;
		}
		try {
			// Matching uses lowercase copies, but output slices come from Source, so original
			// casing survives: "Foo foo" with "FOO" wraps both words.
			String sMod = Source.toLowerCase();
			String Sel = Selection.toLowerCase();
			String sRet = "";
			String sHL_Pre = "<font style='background-color:yellow'>";
			String sHL_Post = "</font>";
			
			//find the index of the first occurrence
			int iLast = 0;
			int iHead = sMod.indexOf(Sel);
			
			//While there are occurrences found
			while (iHead >= 0 && iLast + Sel.length() <= Source.length()) {
				
				//add the text between iLast and the iHead
				sRet = sRet + Source.substring(iLast, iHead);
				
				//add the selected text between the HL_Pre and HL_Post
				sRet = sRet + sHL_Pre + Source.substring(iHead, iHead + Sel.length()) + sHL_Post;
				
				//update iLast
				iLast = iHead + Sel.length();
				
				//Find the next occurrence
				iHead = sMod.indexOf(Sel, iLast);
			}
			
			//Get the end of string.
			if (iLast < sMod.length()) {
				sRet = sRet + Source.substring(iLast);
			}
			
			return sRet;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// Any exception ends here, returning the unhighlighted Source.
		return Source;
	}

	public static String S2HTMLS(String s) {
		String sRet = "";
		int iLast = 0;
		if (s.length() > 0){
			for(int i = 0; i < s.length(); i++){
				// The newline is kept at the start of the next chunk, because iLast becomes i, not
				// i+1.
				if (s.charAt(i) == '\n' && iLast <= i){
					sRet = sRet + s.substring(iLast, i) + " <br>";
					iLast = i;
				}
				// Characters above 8192 become hex entities, e.g. U+2019 gives "&#x2019;".
				if (s.charAt(i) > 8192 && iLast <= i){
					sRet = sRet + s.substring(iLast, i) + "&#x" + Integer.toHexString(s.charAt(i))+";";
					iLast = i+1;
				}
			}
			
			//clean up
			if (iLast <= s.length()){
				sRet = sRet + s.substring(iLast, s.length());
			}
		}
		// A trailing break is always appended, even for empty input.
		sRet = sRet + "<br>";
		return sRet;
	}
	
}
