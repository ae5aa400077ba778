package zenvilia;

import java.awt.Toolkit;

public class Predicates  {


  public static void main(String[] args)   {
      int k;
      String s[] = new String[100];
      String pred[];
      int testcount = 6;

      s[0] = "(I'm fine (at 1 are too)";
      s[1] = "I'm fine (at 2)";
      s[2] = "I'm fine (at 3))";
      s[3] = ";(I'm fine ((at 4)))";
      s[4] = "(I'm fine ((at 5)";
      s[5] = "I'm ) fine ((at 6)))";

      System.out.println("Analyzing the stored string array for predicates:");      
      Toolkit.getDefaultToolkit().beep();

//       Test: store only valid predicates found in pred array, or errstat chars 
//       returned for error conditions
      pred = getPredicates(s, 0, testcount - 1);
      // An unfilled working array comes back when no predicate was found, so its first slot is
      // null.
      if (pred[0] == null) System.out.println("Length 0!");
      else 
      if (pred.length == 1)
      {
        System.out.println("One valid predicate:");
        System.out.println(pred[0]); 
      }
      else
      {
        System.out.println("\nFound " + pred.length + " predicates."); 
        for (k=0; k<pred.length; k++)  System.out.println(pred[k]);		
      }


    } // end main()




         /**
          * Each predicate may span several lines; a line only closes a predicate when the running
          * counts of left and right parens match.
          */
         public static String[] getPredicates(String s[], int startIndex, int endIndex)   
// Extracts the perfectly parenthesized predicates of SUO-KIF text in s[startIndex..endIndex],
// skipping lines that begin with ';'.
// Returns null for an invalid call; the unfilled working array if a stop or the end is reached
// before any predicate was found (except for "N"); otherwise the predicates found, followed by a
// flag string when extraction stopped early:
// "END" a line outside any predicate, "R" a right paren too many, "N" a balanced line not
// ending in ")", "J" an unclosed predicate at the end.
   {
      int left=0, right=0, count=0;
      int i, l, k;
      String subs;
      String pred = "";
      if (endIndex < startIndex || startIndex < 0)  return null;

      String[] predicates = new String[endIndex-startIndex+1];

      for (i=startIndex; i<=endIndex; i++)
      {
        if (s[i].length() == 0 || s[i].substring(0,1).equals(";")) continue;  // skip empty and commented lines

        l = s[i].length();
        // A line starting outside any open predicate must begin with "(", otherwise extraction
        // stops.
        if ((left==0) && (right==0) && !(s[i].substring(0,1)).equals("("))
        {  // not inside a predicate, and none begins here
          if(count == 0) return predicates;
          predicates[count++] = "END";
          String predarray[] = new String[count];
          for (k=0;k<count;k++) predarray[k] = predicates[k]; 
          return predarray;
        }
        // Paren counts carry over from earlier lines of the same predicate until it closes.
        for (k=0;k<l;k++)
        {
          subs=s[i].substring(k,k+1);
          if (subs.equals("(")) left += 1;
          if (subs.equals(")")) right += 1;
          if (left < right) break;
        }
        // For "(a))((b)" the right count exceeds the left count at the second ")", so the whole line
        // is rejected though its counts balance at the end.
        if (left < right)   // right paren too many
        {
          if(count == 0) return predicates;
          predicates[count++] = "R";
          String predarray[] = new String[count];
          for (k=0;k<count;k++) predarray[k] = predicates[k]; 
          return predarray;
        }
        if (left == right) 
        {
          // Balanced but not ending in ")" such as "(a) b" is not taken as a predicate; here "N"
          // is added even when count is 0.
          if(!((s[i].substring(l-1,l)).equals(")"))) // we are mistaken, it's not a predicate 
          {
            // return what you have so far followed by "N"
            predicates[count++] = "N";
            String predarray[] = new String[count];
            for (k=0;k<count;k++) predarray[k] = predicates[k]; 
            return predarray;
          }
          // valid predicate
          predicates[count++] = (pred + " " + s[i]).trim();
          left=0;
          right=0;
          pred = "";
          continue;
        }
        // Unbalanced with more left than right parens, so the line is kept and later lines
        // continue the predicate.
        pred += " " + s[i];  // still have right parens to come
      }    //  end for loop
      if(count == 0) return predicates;
      // Balanced counts here mean no predicate was left open at the end of the range.
      if(left == right)
      {
        String predarray[] = new String[count];
        for (k=0;k<count;k++) predarray[k] = predicates[k]; 
        return predarray;
      }
      if(count == 0) return predicates;
      // Left parens still outnumber right ones after the last line, so the open predicate is
      // dropped and flagged.
      predicates[count++] = "J";   // unclosed predicate at the end
      String predarray[] = new String[count];
      for (k=0;k<count;k++) predarray[k] = predicates[k]; 
      return predarray;
    } // end getPredicates(String s[], int startIndex, int endIndex)





}
