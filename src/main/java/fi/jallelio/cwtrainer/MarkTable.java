/*
 * Maps single characters to Morse patterns written with S for a dot and L for a dash, the same
 * symbols Player.play reads. The static table is filled on the first lookup. Keys are uppercased
 * before lookup, so 'a' and 'A' give the same pattern, and a character with no entry returns null,
 * which Player uses to skip it.
 */
package fi.jallelio.cwtrainer;

import java.util.Hashtable;

public class MarkTable {
  private static Hashtable<String, String> marks = new Hashtable<String,String>();
  private static boolean generated = false;
  public static final char L = '-';
  public static final char S = '.';

  public static String getMark(String mark){
      if (generated == false) generateMarks();

      return marks.get(mark.toUpperCase());      
  }



   public static String getMark(char mark){
      // Turns the char into a one-character key; for example 'k' becomes "k", which is uppercased
      // to "K" and resolves to "-.-".
      return getMark(""+mark);
   }

   private static void generateMarks(){
     // The leading "" forces String concatenation; S + L alone would add the two char codes as an
     // int.
     marks.put("A", ""+S + L);
     marks.put("B", ""+L+S+S+S);
     marks.put("C", ""+L+S+L+S);
     marks.put("D", ""+L+S+S);
     marks.put("E", ""+S);
     marks.put("F", ""+S+S+L+S);
     marks.put("G", ""+L+L+S);
     marks.put("H", ""+S+S+S+S);
     marks.put("I", ""+S+S);
     marks.put("J", ""+S+L+L+L);
     marks.put("K", ""+L+S+L);
     marks.put("L",  ""+S+L+S+S);
     marks.put("M",  ""+L+L);
     marks.put("N", ""+L+S);
     marks.put("O",  ""+L+L+L);
     marks.put("P",  ""+S+L+L+S);
     marks.put("Q",  ""+L+L+S+L);
     marks.put("R",  ""+S+L+S);
     marks.put("S",  ""+S+S+S);
     marks.put("T", ""+L);
     marks.put("U",  ""+S+S+L);
     marks.put("V",  ""+S+S+S+L);
     marks.put("W",  ""+S+L+L);
     marks.put("X",  ""+L+S+S+L);
     marks.put("Y",  ""+L+S+L+L);
     marks.put("Z",  ""+L+L+S+S);
     marks.put("\u00c5",  ""+S+L+L+S+L);
     marks.put("\u00c4",  ""+S+L+S+L);
     marks.put("\u00d6",  ""+L+L+L+S);
     marks.put("1",  ""+S+L+L+L+L);
     marks.put("2",  ""+S+S+L+L+L);
     marks.put("3",  ""+S+S+S+L+L);
     marks.put("4",  ""+S+S+S+S+L);
     marks.put("5",  ""+S+S+S+S+S);
     marks.put("6",  ""+L+S+S+S+S);
     marks.put("7",  ""+L+L+S+S+S);
     marks.put("8",  ""+L+L+L+S+S);
     marks.put("9",  ""+L+L+L+L+S);
     marks.put("0",  ""+L+L+L+L+L);
     marks.put("/",  ""+L+S+S+L+S);
     marks.put("+",  ""+S+L+S+L+S);
     marks.put("=",  ""+L+S+S+S+L);
     marks.put(".",  ""+S+L+S+L+S+L);
     marks.put(",",  ""+L+L+S+S+L+L);
     marks.put("?",  ""+S+S+L+L+S+S);
     marks.put("(",  ""+L+S+L+L+S);
     marks.put(")",  ""+L+S+L+L+S+L);
     marks.put("-",  ""+L+S+S+S+S+L);
     marks.put("\"", ""+S+L+S+S+L+S);
     marks.put("_",  ""+S+S+L+L+S+L);
     marks.put("'",  ""+S+L+L+L+L+S);
     marks.put(":",  ""+L+L+L+S+S+S);
     marks.put(";",  ""+L+S+L+S+L+S);
     marks.put("$",  ""+S+S+S+L+S+S+L);

     // Set only after every entry is stored, so later lookups skip generateMarks.
     generated=true;
   }




}
