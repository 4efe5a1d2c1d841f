package com.rallavex.proximo.usb.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * utility class to handle time zone data
 * 
 */
public class TimeZoneData
{
   // the TimeZoneData instance for this process
   private static TimeZoneData _timeZoneData = null;
   public static final String SPECIAL_TZID_APPEND = "SPECIAL";

   // these define the "prefixes" for the standard keys we interrogate for
   // certain properties
   private static final String TIME_ZONE_BUNDLE = "usb-gui-tz";
   private static final String BUNDLE_DISPLAY_ID = "TZD_";
   private static final String BUNDLE_TZID_MAP_ID = "TZID_";

   // list of all time zones
   private List<TimeZoneEntry> zoneList = new ArrayList<TimeZoneEntry>();
   // xref of timezone data loaded by display string
   private Map<String, TimeZoneEntry> tzsByDisplay = new HashMap<String, TimeZoneEntry>();
   // xref of timezone data loaded by timezone id i.e. US/Mountain
   private Map<String, TimeZoneEntry> tzsById = new HashMap<String, TimeZoneEntry>();
   // xref of timezoneid keyed on timezonekey e.g. AKS, PST, GMT_p_13
   private Map<String, String> tzidByTzKey = new HashMap<String, String>();

   // bundle of standard java resources for localization
   private ResourceBundle resources;

   private static Map<Integer, TimeZone> offsetToGmtMap = new HashMap<Integer, TimeZone>(
         29);

   // initialize this map the offset to GMT+#

   static
   {
      offsetToGmtMap.put(0, TimeZone.getTimeZone("Etc/GMT0"));
      offsetToGmtMap.put(-1, TimeZone.getTimeZone("Etc/GMT-1"));
      offsetToGmtMap.put(-2, TimeZone.getTimeZone("Etc/GMT-2"));
      offsetToGmtMap.put(-3, TimeZone.getTimeZone("Etc/GMT-3"));
      offsetToGmtMap.put(-4, TimeZone.getTimeZone("Etc/GMT-4"));
      offsetToGmtMap.put(-5, TimeZone.getTimeZone("Etc/GMT-5"));
      offsetToGmtMap.put(-6, TimeZone.getTimeZone("Etc/GMT-6"));
      offsetToGmtMap.put(-7, TimeZone.getTimeZone("Etc/GMT-7"));
      offsetToGmtMap.put(-8, TimeZone.getTimeZone("Etc/GMT-8"));
      offsetToGmtMap.put(-9, TimeZone.getTimeZone("Etc/GMT-9"));
      offsetToGmtMap.put(-10, TimeZone.getTimeZone("Etc/GMT-10"));
      offsetToGmtMap.put(-11, TimeZone.getTimeZone("Etc/GMT-11"));
      offsetToGmtMap.put(-12, TimeZone.getTimeZone("Etc/GMT-12"));
      offsetToGmtMap.put(-13, TimeZone.getTimeZone("Etc/GMT-13"));
      offsetToGmtMap.put(-14, TimeZone.getTimeZone("Etc/GMT-14"));
      offsetToGmtMap.put(1, TimeZone.getTimeZone("Etc/GMT+1"));
      offsetToGmtMap.put(2, TimeZone.getTimeZone("Etc/GMT+2"));
      offsetToGmtMap.put(3, TimeZone.getTimeZone("Etc/GMT+3"));
      offsetToGmtMap.put(4, TimeZone.getTimeZone("Etc/GMT+4"));
      offsetToGmtMap.put(5, TimeZone.getTimeZone("Etc/GMT+5"));
      offsetToGmtMap.put(6, TimeZone.getTimeZone("Etc/GMT+6"));
      offsetToGmtMap.put(7, TimeZone.getTimeZone("Etc/GMT+7"));
      offsetToGmtMap.put(8, TimeZone.getTimeZone("Etc/GMT+8"));
      offsetToGmtMap.put(9, TimeZone.getTimeZone("Etc/GMT+9"));
      offsetToGmtMap.put(10, TimeZone.getTimeZone("Etc/GMT+10"));
      offsetToGmtMap.put(11, TimeZone.getTimeZone("Etc/GMT+11"));
      offsetToGmtMap.put(12, TimeZone.getTimeZone("Etc/GMT+12"));

      // The tz database has no Etc/GMT+13 or Etc/GMT+14, so keys 13 and 14 reuse the zones of keys
      // -11 and -12.
      offsetToGmtMap.put(13, TimeZone.getTimeZone("Etc/GMT-11"));
      offsetToGmtMap.put(14, TimeZone.getTimeZone("Etc/GMT-12"));
   }

   // synchronized static method to get the singleton
   public static synchronized TimeZoneData getInstance()
   {
      // Lazy creation; synchronized so concurrent first calls build only one instance.
      if (null == _timeZoneData)
      {
         _timeZoneData = new TimeZoneData();
      }
      return _timeZoneData;
   }

   /**
    * utility method to get the timezone equivalent of a tzid, i.e. if we have
    * something like "Pacific_Standard_Time" then this will return "GMT-8"
    * TimeZone
    * 
    * @param tzid
    *           the timezoneid name we want a GMT- equivalent for
    * 
    * @return the TimeZone it equates to
    */
   public static TimeZone getGmtEquivalent(String tzid)
   {
      TimeZone javaTimeZone = TimeZone.getTimeZone(tzid);

      // look up in java
      int rawOffset = javaTimeZone.getRawOffset();
      // get the absolute number of hours
      double offsetHoursValAbs = Math.abs(rawOffset / 60 / 60 * 0.001);
      // round to the nearest whole hour
      long hoursOffset = Math.round(offsetHoursValAbs);

      // A zero offset skips every sign step and maps to key 0. An unknown tzid also lands here,
      // because TimeZone.getTimeZone falls back to GMT.
      if(0 != hoursOffset)
      {
         // if its zero don't bother
         if (0 > javaTimeZone.getRawOffset())
         {
            // it's a positive offset number
            hoursOffset = -hoursOffset;
         }

         // then lastly it requires to truly be not zero - if it's in the +05:00
         // range then we need to do yet another shift, hopefully no Z zones
         // will have long names that both contain "GMT" and be offset to -5:00
         if (tzid.contains("GMT")
               && TimeZone.getTimeZone("Etc/GMT+5").getRawOffset() < 0)
         {
            // The check on Etc/GMT+5 is true when the runtime uses the POSIX sign for Etc IDs. For
            // GMT-named tzids the sign is then flipped again, so "Etc/GMT+5" (offset -5h, key -5)
            // becomes key 5 and returns Etc/GMT+5 itself.
            if (hoursOffset > 0)
            {
               hoursOffset = -hoursOffset;
            }
            else if (hoursOffset < 0)
            {
               hoursOffset = Math.abs(hoursOffset);
            }
         }
      }
      // The key's sign matches the sign text of the returned ID, e.g. Pacific at -8 gives
      // "Etc/GMT-8". Keys outside -14..14 return null.
      return offsetToGmtMap.get((int) hoursOffset);
   }

   /**
    * get the count of time zones in this object
    * 
    * @return the count of timezones in this object
    */
   public int getZoneCount()
   {
      return zoneList.size();
   }

   /**
    * return a copy of the list of zones that are stored in this object. it's a
    * copy because you may want to sort it but if you are modifying the list you
    * really should only it's order :-)
    * 
    * @return a copy of the list of zones that are stored in this object
    */
   public List<TimeZoneEntry> getZones()
   {
      return new ArrayList<TimeZoneEntry>(zoneList);
   }

   /**
    * get all the timezones' display values in an array
    * 
    * @return all the display values and get them sorted
    */
   public String[] getDisplayArray()
   {
      List<String> displayList = new ArrayList<String>();

      for (TimeZoneEntry tz : zoneList)
      {
         displayList.add(tz.getDisplay());
      }

      // The array holds only display strings, sorted independently of zoneList order.
      Collections.sort(displayList);

      String[] retVal = new String[displayList.size()];
      displayList.toArray(retVal);

      return retVal;
   }

   /**
    * get a TZ by the display value
    * 
    * @param display
    * 
    * @return the tz entry with a matching display name
    */
   public TimeZoneEntry getEntryByDisplayValue(String display)
   {
      return tzsByDisplay.get(display);
   }

   /**
    * get a TZ by the timezone id
    * 
    * @param id
    * 
    * @return the tz entry that's equivalent, else the special entry filed
    *         under id + SPECIAL_TZID_APPEND
    */
   public TimeZoneEntry getEntryById(String id)
   {
      TimeZoneEntry tz = tzsById.get(id);
      return (null != tz) ? tz : tzsById.get(id + SPECIAL_TZID_APPEND);
   }

   /**
    * private central add method for internal use
    * 
    * @param timeZone
    *           the timezone key (i.e. GMT_p_13)
    * @param display
    *           the display id of the timezone
    * @param tzid
    *           the timezone id (i.e. US/Mountain)
    * 
    * @return boolean true or false for success or fail
    */
   private boolean add(String timeZone, String display, String tzid)
   {
      try
      {
         boolean special = timeZone.equals("GMT_p_13")
               || timeZone.equals("GMT_p_14");

         TimeZone javaTimeZone = TimeZone.getTimeZone(tzid);

         // getTimeZone returns GMT for an unknown ID, so a differing getID() flags a bad tzid.
         // Special keys skip this check.
         if (!special && !javaTimeZone.getID().equals(tzid))
         {
            throw new Exception("bad tzid value[" + tzid
                  + "] for time zone[" + timeZone + "]");
         }

         TimeZoneEntry tz = new TimeZoneEntry(timeZone, display, tzid,
               javaTimeZone, special);

         Logger.log("adding time zone entry:" + tz.toString());

         // Later failures are not rolled back: the entry stays in zoneList and, once put there, in
         // tzsByDisplay, where a duplicate display replaces the earlier entry.
         if (!zoneList.add(tz))
         {
            throw new Exception("could not add to master list tz:"
                  + tz.toString());
         }

         TimeZoneEntry testTz = tzsByDisplay.put(display, tz);

         if (null != testTz)
         {
            throw new Exception(
                  "duplicate in tz by display for display[" + display
                        + "] previous tz[" + testTz + "] current[" + tz + "]");
         }

         // Special entries use tzid + "SPECIAL" as their key, so they can share a tzid with a
         // normal entry without colliding.
         if (tz.isSpecial())
         {
            testTz = tzsById.put(tzid + TimeZoneData.SPECIAL_TZID_APPEND, tz);
         }
         else
         {

            testTz = tzsById.put(tzid, tz);
         }

         if (null != testTz)
         {
            throw new Exception("duplicate in tz by id for id[" + tzid
                  + "] previous tz[" + testTz + "] current[" + tz + "]");
         }
      }
      catch (Exception e)
      {
         Logger.log("exception adding timezone[" + timeZone + "] display["
               + display + "] tzid[" + tzid + "]", e);
         return false;
      }

      return true;

   }

   /**
    * private constructor for the static getInstance method. it's singleton!
    */
   private TimeZoneData()
   {
      resources = ResourceBundleManager.getResourceBundle(TIME_ZONE_BUNDLE);
      init();
   }

   /**
    * the default init method, which get's called from the private constructor
    * it'll read all the time zone key, tzids and the display strings from this
    * class' resource bundle and get everything set up for future use
    * 
    */
   private void init()
   {
      Enumeration<String> bundleTzKeys = resources.getKeys();

      while (bundleTzKeys.hasMoreElements())
      {
         String key = bundleTzKeys.nextElement();

         // This matches "TZID_" anywhere in the key, and replace strips every occurrence to form
         // the zone key.
         if (key.contains(BUNDLE_TZID_MAP_ID))
         {
            tzidByTzKey.put(key.replace(BUNDLE_TZID_MAP_ID, ""),
                  resources.getString(key));
         }
      }

      // HashMap order is unspecified, so zoneList order is too; callers sort when they need a
      // stable order.
      for (String key : tzidByTzKey.keySet())
      {
         // Every TZID_ key needs a matching TZD_ key. getString throws MissingResourceException
         // here, outside add's catch, and construction then fails.
         String display = resources.getString(BUNDLE_DISPLAY_ID + key);

         if (!add(key, display, resources.getString(BUNDLE_TZID_MAP_ID + key)))
         {
            Logger.log("Could not add TZ data for[" + key + "]");
         }
      }
   }

   /**
    * sort an array of display values and return the same array for data reuse
    * 
    * This simply loads the data into a java util List sort order and then pulls
    * the data back out
    * 
    * @param timeZones
    *           the list of display timezones to sort
    * @return the list sorted
    */
   public static String[] timeZoneDisplaySort(String[] timeZones)
   {
      List<String> ret = new ArrayList<String>(timeZones.length);

      for (String s : timeZones)
      {
         ret.add(s);
      }

      // The sort uses natural String order, so it is case-sensitive, and a null element throws.
      Collections.sort(ret);

      // The list has the same length as timeZones, so toArray writes the sorted values back into
      // the caller's array and returns that array.
      return ret.toArray(timeZones);

   }

   // just a simple main to get data output to the log
   public static void main(String args[])
   {

      // This builds a separate instance rather than using getInstance, so the bundle is loaded
      // again.
      TimeZoneData tz = new TimeZoneData();

      List<TimeZoneEntry> tzs = tz.getZones();
      int i = 0;
      for (TimeZoneEntry tze : tzs)
      {
         i++;
         Logger.log(tze.toString());
      }
      Logger.log("tz count:" + i);
   }
}
