/*
 * Turns raw detector readings, passed in as text, into DetectDataModel rows for a dashboard. Each
 * row gets a resource title, a display value, a unit, a status and description strings. A single
 * shared instance holds the Android context, the device model code and the install date, so
 * callers must call setDeviceModel and setInstallDateText before any builder that reads them. Most
 * builders subtract a day offset from the stored install date to get the date shown as the
 * occurrence date. They then pick good, caution or bad status from a count, the size of that
 * offset, or bits of a decimal status word, and serial-number text is read as hexadecimal both for
 * display and for deriving the manufacture date.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import android.content.Context;

import com.honeywell.alarmscan.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Factory whose public build methods each return a new DetectDataModel. The instance keeps only
 * the inputs given through the setters, so one setup applies to every later build call until a
 * setter replaces it.
 */
public class DashboardItemFactory {
	/**
	 * Created lazily by getInstance and then shared by every caller for as long as the class stays
	 * loaded.
	 */
	private static DashboardItemFactory instance;
	
    /**
     * Used for every resource string lookup and to construct Device for class lookups. It is
     * always the context passed on the first getInstance call, because no later call or setter
     * replaces it.
     */
    private Context context;
	/**
	 * Model code set through setDeviceModel. It is read by the Device class lookup and by the
	 * substring checks in computeExpiryCalendar, so it must be set before those builders run.
	 */
	private String deviceModel;
    /**
     * Raw text kept exactly as given; the builders read only the parsed installDate below.
     */
    private String installDateText;
    /**
     * Reference point for all day-offset arithmetic. Event dates are this date minus a day count,
     * and life remaining counts days from this date to the computed expiry.
     */
    private Date installDate;
    
    /**
     * Prevent anyone external from directly creating a new instance of this class
     * @param context
     */
    private DashboardItemFactory(Context context) {
    	// The context is stored as given and never changes afterwards.
    	this.context = context;
    }
    
    /**
     * Get instance of Dashboard item factory
     * @param context The context needed for using resource
     */
    public static DashboardItemFactory getInstance(Context context) {
    	// Only the first call creates the instance. The context argument of every later call is
    	// ignored, and the first context stays in use.
    	if (instance == null) {
    		instance = new DashboardItemFactory(context);
    	}
    	
    	return instance;
    }
    
    /**
     * Set the device model that builds the items on
     * @param deviceModel The model code of the device
     */
    public void setDeviceModel(String deviceModel) {
    	// No check is made here, but computeExpiryCalendar calls contains on this value, so it
    	// must be non-null before buildLifeRemaining runs.
    	this.deviceModel = deviceModel;
    }
    
    /**
     * Set the installation date that builds the items on
     * @param installDate The installation date of the device
     */
    public void setInstallDateText(String installDate) {
    	// The text is kept and parsed at once, so the text and the date always change together.
    	// Calling this again replaces the reference date for all later builds.
    	this.installDateText = installDate;
        this.installDate = DateUtils.parseDate(installDateText);
    }
    
    /**
     * Build item LIFE REMAINING
     * @param manufactureData
     * @return
     */
    public DetectDataModel buildLifeRemaining(String manufactureData) {

        // The expiry is the manufacture date read from the serial text plus a fixed span chosen by
        // the model code; see computeExpiryCalendar.
        Calendar cal = computeExpiryCalendar(manufactureData);
        // The millisecond difference is divided by one day's milliseconds and rounded up, so a
        // partial day counts as a whole one. For example, an expiry 400.2 days after the install
        // date gives 401. The result is zero or negative once the install date is at or past the
        // expiry.
        long diffDays = (long) Math.ceil(((cal.getTime().getTime() - this.installDate.getTime()) / (1000.0 * 60 * 60 * 24)));
        // The expiry date itself is shown after the date prefix string, not the install date.
        String date = DateUtils.formatDate(cal.getTime());

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.life_remaining));
        model.setDataValue(String.valueOf(diffDays));
        model.setOccurDate(context.getString(R.string.life_remaining_date) + date);
        model.setDataType("2");

        // The magnitude is tested so that negative counts also take the plural. Only -1, 0 and 1
        // keep the singular unit, and the plural is formed by appending "s" to the resource text.
        if (Math.abs(diffDays) > 1) {
        	model.setDataUnit(context.getString(R.string.unit_days)+"s");
        } else {
        	model.setDataUnit(context.getString(R.string.unit_days));
        }

        // Update Status and description based on diffDays
        if (diffDays > 365) {
            model.setModelGoodStatus();
            model.setDescription(context.getString(R.string.life_remaining_good_description));
        } else if (diffDays <= 365 && diffDays > 0) {
            // Reached for 1 to 365 days inclusive. Exactly 365 days is caution, while 366 days
            // falls in the good branch above.
            model.setModelCautionStatus();
            model.setDescription(context.getString(R.string.life_remaining_caution_description));
        } else {
            // Zero or negative days, meaning the expiry falls on or before the install date.
            model.setModelBadStatus();
            model.setDescription(context.getString(R.string.life_remaining_bad_description));
        }
        // Set in every case, including good and caution, not only on the bad branch.
        model.setAdditionalDescription(context.getString(R.string.life_remaining_bad_additional));
        
        return model;
    }
    
    /**
     * Build item REMOVALS FROM MOUNTING PLATE
     * @param count
     * @param firstLast
     * @return
     */
    public DetectDataModel buildMountingPlateRemovals(String count, String firstLast) {
    	
    	// This date pattern repeats in most builders. The calendar starts from the install date
    	// and steps back firstLast days, so "30" shows a date thirty days before the stored
    	// install date, and a negative value moves the date forward.
    	Calendar dateInst = Calendar.getInstance();
    	dateInst.setTime(this.installDate);
    	// Integer.valueOf parses base-10 text and throws NumberFormatException on empty or
    	// non-numeric input. The minus sign is applied after the value is unboxed.
    	dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(firstLast));
    	
    	String date = DateUtils.formatDate(dateInst.getTime());
    	
        // Because dateInst was moved back exactly firstLast days, this usually equals firstLast.
        // The calendar keeps the wall-clock time, so the ceiling can add one when a
        // daylight-saving change in the default time zone lies between the two dates.
        long diffDays = (long) Math.ceil(((this.installDate.getTime() - dateInst.getTime().getTime()) / (1000.0 * 60 * 60 * 24)));

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.removals_from_mounting_plate));		
        model.setDataType("2");

        // A zero count shows the none text with good status, and leaves both the occurrence date
        // and the unit unset.
        if (Integer.valueOf(count) == 0) {
            model.setDataValue(context.getString(R.string.none));
            model.setModelGoodStatus();

            model.setDescription(context.getString(R.string.removals_from_mounting_plate_good_description));
        } else {
        	// count is already a String, so this keeps the text as given, including any leading
        	// zeros. For example, "007" displays as 007 while the comparisons below see 7.
        	model.setDataValue(String.valueOf(count));
            model.setOccurDate(context.getString(R.string.removals_from_mounting_plate_date) + date);
            // A removal whose date lies more than 365 days back is treated as good; 365 days or
            // fewer is caution.
            if (diffDays > 365) {
                model.setModelGoodStatus();
                model.setDescription(context.getString(R.string.removals_from_mounting_plate_good_description));
            } else {
                model.setModelCautionStatus();
                model.setDescription(context.getString(R.string.removals_from_mounting_plate_caution_description));
            }

            // A negative count reaches this point with neither condition true, so no unit is set
            // for it.
            if (Integer.valueOf(count) > 1) {
            	model.setDataUnit(context.getString(R.string.unit_removals)+"s");
            } else if (Integer.valueOf(count) == 1) {
            	model.setDataUnit(context.getString(R.string.unit_removals));
            }
        }
        
        return model;
    }
    
    /**
     * Build item DEVICE TESTS
     * @param count
     * @param firstLast
     * @return
     */
    public DetectDataModel buildDeviceTests(String count, String firstLast) {
    	// Same date arithmetic as the removal item: install date minus firstLast days, shown as
    	// the occurrence date.
    	Calendar dateInst = Calendar.getInstance();
    	dateInst.setTime(this.installDate);
    	dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(firstLast));
    	
    	String date = DateUtils.formatDate(dateInst.getTime());
    	
        long diffDays = (long) Math.ceil(((this.installDate.getTime() - dateInst.getTime().getTime()) / (1000.0 * 60 * 60 * 24)));

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.device_tests));
        model.setDataType("2");
        
        // Unlike the removal item, having no tests at all is caution, and it uses the bad
        // description text.
        if (Integer.valueOf(count) == 0) {
        	model.setDataValue(context.getString(R.string.none));
        	model.setModelCautionStatus();
        	
        	model.setDescription(context.getString(R.string.device_tests_bad_description));
        } else {
        	model.setDataValue(String.valueOf(count));
        	model.setOccurDate(context.getString(R.string.device_tests_date)+date);
        	
        	// A last test fewer than 30 days back is good; 30 days or more is caution.
        	if (diffDays < 30) {
        		model.setModelGoodStatus();
        		
        		model.setDescription(context.getString(R.string.device_tests_good_description));        		
            } else {
            	model.setModelCautionStatus();
            	
                model.setDescription(context.getString(R.string.device_tests_caution_description));
            }
        	
        	if (Integer.valueOf(count) > 1) {
        		model.setDataUnit(context.getString(R.string.unit_tests)+"s");
            } else if (Integer.valueOf(count) == 1) {
            	model.setDataUnit(context.getString(R.string.unit_tests));
            }
        }
    	
        return model;
    }
    
    /**
     * Build item MANUFACTURED
     * @param serialNum
     * @return
     */
    public DetectDataModel buildManufactured(String serialNum) {
    	// This local shadows the installDate field. It holds the manufacture date parsed from the
    	// serial text, and the stored install date is not read in this method.
    	Date installDate;
    	
    	installDate = parseManufactureDate(serialNum);
	
		// parseManufactureDate returns null for device classes outside its listed cases, and that
		// null is what gets formatted here.
		String formatDate = DateUtils.formatDate(installDate);
    	
    	DetectDataModel model = new DetectDataModel();
    	model.setDataTitle(context.getString(R.string.manufactured));
    	model.setDataValue(formatDate);
    	model.setDataType("2");
    	
    	//Set status
    	model.setStatusColor(R.color.bg_device_data_normal);
    	// Both colors are set to the normal background, so this row carries no good, caution or
    	// bad status.
    	model.setBackgroundColor(R.color.bg_device_data_normal);
    	
    	return model;
    }
    
    /**
     * Build item SERIAL NUMBER
     * @param serialNum
     * @return
     */
    public DetectDataModel buildSerialNumber(String serialNum) {
    	DetectDataModel model = new DetectDataModel();
    	model.setDataTitle(context.getString(R.string.serial_number));
		model.setDataType("2");	
		StringBuilder snBuffer = new StringBuilder();
		
		// The device class looked up from the stored model code decides how the serial text is
		// split. A class that is not listed leaves the buffer empty and the shown value blank.
		Device dvc = new Device(context, deviceModel);
		switch (dvc.getmDeviceClass()) {
			case XS:
			case XH:
				// The first eight hex digits are shown as one decimal number; for example,
				// "00BC614E" becomes 12345678. Text shorter than eight characters makes substring
				// throw.
				snBuffer.append(Long.valueOf(serialNum.substring(0, 8),16));					
				break;
			case XC100:
			case XC70:
			case XC100D:
			case XCM100:
			case XCM70:
			case XCM100D:
				// The first sixteen hex digits are read as eight two-digit fields, and most are
				// zero-padded to two decimal digits. The fourth and eighth fields use
				// toDecimalString and are not padded, so "15030A05" gives "2103105". The text must
				// hold at least sixteen characters.
				snBuffer.append(toPaddedDecimal(serialNum.substring(0, 2)));
				snBuffer.append(toPaddedDecimal(serialNum.substring(2, 4)));
				snBuffer.append(toPaddedDecimal(serialNum.substring(4, 6)));
				snBuffer.append(toDecimalString(serialNum.substring(6, 8)));
				snBuffer.append(toPaddedDecimal(serialNum.substring(8, 10)));
				snBuffer.append(toPaddedDecimal(serialNum.substring(10, 12)));
				snBuffer.append(toPaddedDecimal(serialNum.substring(12, 14)));
				snBuffer.append(toDecimalString(serialNum.substring(14, 16)));
				break;
			default:
				break;
		}
    	model.setDataValue(snBuffer.toString());
    	
    	//Set status
    	model.setStatusColor(R.color.bg_device_data_normal);
    	model.setBackgroundColor(R.color.bg_device_data_normal);
    	
    	return model;
    }

	/**
	 * Converts one hex field to decimal text with a leading zero below 10, so "0A" gives "10" and
	 * "07" gives "07". Values of 100 or more, such as "FF" giving "255", come out three digits
	 * long.
	 */
	private String toPaddedDecimal(String hexString) {
		Integer decimal = Integer.valueOf(hexString,16);
		if (decimal < 10)
		{
			return "0"+decimal;
		}
		return decimal+"";
	}

	/**
	 * Same conversion without padding, so "07" gives "7".
	 */
	private String toDecimalString(String hexString) {
		Integer decimal = Integer.valueOf(hexString,16);
		return decimal+"";
	}

	/**
     * Build item CO PEAK
     * @param data
     * @return
     */
    public DetectDataModel buildCoPeak(String data) {
    	
    	DetectDataModel model = new DetectDataModel();
    	model.setDataTitle(context.getString(R.string.co_peak));
    	model.setDataType("5");
    	model.setDataValue(data);
    	
    	// Only an exact reading of zero counts as good; any other value, negative ones included,
    	// is bad. The status string and detail color are set directly here rather than through the
    	// model's status helpers.
    	if (Integer.valueOf(data) == 0) {
    		model.setDataStatus("status_good");
    		model.setDetailBackgroundColor(R.color.detail_status_OK);
    	} else {
    		model.setDataStatus("status_bad");
    		model.setDetailBackgroundColor(R.color.detail_status_bad);
    	}
    	
    	//Update status color
    	model.setStatusColor(R.color.bg_device_data_normal);
    	model.setBackgroundColor(R.color.bg_device_data_normal);
    	
    	// The same description is set whichever branch was taken above.
    	model.setDescription(context.getString(R.string.co_peak_bad_description));

        model.setDataUnit(context.getString(R.string.unit_ppm));
    	
    	return model;
    }
    
    /**
     * Build item HIGH CO ALARM
     * @param count
     * @param lastFirst
     * @return
     */
    public DetectDataModel buildHighCoAlarm(String count, String lastFirst) {
    	// The occurrence date is the install date minus lastFirst days, as in the other count
    	// items.
    	Calendar dateInst = Calendar.getInstance();
    	dateInst.setTime(this.installDate);
    	dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(lastFirst));
    	
    	String date = DateUtils.formatDate(dateInst.getTime());
    	
        long diffDays = (long) Math.ceil(((this.installDate.getTime() - dateInst.getTime().getTime()) / (1000.0 * 60 * 60 * 24)));

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.high_co_alarm));
        model.setDataTitleBar(context.getString(R.string.high_co_alarm_bar));
        model.setDataType("5");
        
        // No alarms gives good status with only the additional text; the main description stays
        // unset.
        if (Integer.valueOf(count) == 0) {
        	model.setDataValue(context.getString(R.string.none));
        	model.setModelGoodStatus();
        	
        	model.setAdditionalDescription(context.getString(R.string.high_co_alarm_good_additional));
        } else {
        	model.setDataValue(String.valueOf(count));
            model.setOccurDate(context.getString(R.string.high_co_alarm_date) + date);
        	// This rule runs opposite to the removal item. An alarm more than 365 days back is
        	// caution, and one within the last 365 days is bad.
        	if (diffDays > 365) {
        		model.setModelCautionStatus();
        		
        		model.setDescription(context.getString(R.string.high_co_alarm_caution_description));
        		model.setAdditionalDescription(context.getString(R.string.high_co_alarm_caution_additional));
            } else {
            	model.setModelBadStatus();
            	
            	model.setDescription(context.getString(R.string.high_co_alarm_bad_description));
            	model.setAdditionalDescription(context.getString(R.string.high_co_alarm_bad_additional));
            }
        	
        	// A count above one gets the plural unit and exactly one the singular, while zero and
        	// negative counts get none.
        	if (Integer.valueOf(count) > 1) {
            	model.setDataUnit(context.getString(R.string.unit_alarm)+"s");
            } else if (Integer.valueOf(count) == 1) {
            	model.setDataUnit(context.getString(R.string.unit_alarm));
            }
        }
    	
        return model;
    }
    
    /**
     * Build item MEDIUM CO ALARM
     * @param count
     * @param lastFirst
     * @return
     */
    public DetectDataModel buildMediumCoAlarm(String count, String lastFirst) {
    	// Same rules as buildHighCoAlarm, using the medium-level strings. Zero is good, older than
    	// 365 days is caution, and anything else is bad.
    	Calendar dateInst = Calendar.getInstance();
    	dateInst.setTime(this.installDate);
    	dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(lastFirst));
    	
    	String date = DateUtils.formatDate(dateInst.getTime());
    	
        long diffDays = (long) Math.ceil(((this.installDate.getTime() - dateInst.getTime().getTime()) / (1000.0 * 60 * 60 * 24)));

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.medium_co_alarm));
        model.setDataTitleBar(context.getString(R.string.medium_co_alarm_bar));
        model.setDataType("5");
        
        if (Integer.valueOf(count) == 0) {
        	model.setDataValue(context.getString(R.string.none));
        	model.setModelGoodStatus();
        	
        	model.setAdditionalDescription(context.getString(R.string.medium_co_alarm_good_additional));
        } else {
        	model.setDataValue(String.valueOf(count));
            model.setOccurDate(context.getString(R.string.medium_co_alarm_date) + date);
        	// A day offset of 366 or more lands here as caution, while 365 or fewer is bad.
        	if (diffDays > 365) {
        		model.setModelCautionStatus();
        		
        		model.setDescription(context.getString(R.string.medium_co_alarm_caution_description));
        		model.setAdditionalDescription(context.getString(R.string.medium_co_alarm_caution_additional));
            } else {
            	model.setModelBadStatus();
            	
            	model.setDescription(context.getString(R.string.medium_co_alarm_bad_description));
            	model.setAdditionalDescription(context.getString(R.string.medium_co_alarm_bad_additional));
            }
        	
        	if (Integer.valueOf(count) > 1) {
            	model.setDataUnit(context.getString(R.string.unit_alarm)+"s");
            } else if (Integer.valueOf(count) == 1) {
            	model.setDataUnit(context.getString(R.string.unit_alarm));
            }
        }
		
        return model;
    }
    
    /**
     * Build item LOW CO ALARM
     * @param count
     * @param lastFirst
     * @return
     */
    public DetectDataModel buildLowCoAlarm(String count, String lastFirst) {
    	// Same rules as buildHighCoAlarm, using the low-level strings and the same 365-day split.
    	Calendar dateInst = Calendar.getInstance();
    	dateInst.setTime(this.installDate);
    	dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(lastFirst));
    	
    	String date = DateUtils.formatDate(dateInst.getTime());
    	
        long diffDays = (long) Math.ceil(((this.installDate.getTime() - dateInst.getTime().getTime()) / (1000.0 * 60 * 60 * 24)));
        
        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.low_co_alarm));
        model.setDataTitleBar(context.getString(R.string.low_co_alarm_bar));
        model.setDataType("5");
        
        if (Integer.valueOf(count) == 0) {
        	model.setDataValue(context.getString(R.string.none));
        	model.setModelGoodStatus();
        	
        	model.setAdditionalDescription(context.getString(R.string.low_co_alarm_good_additional));
        } else {
        	model.setDataValue(String.valueOf(count));
            model.setOccurDate(context.getString(R.string.low_co_alarm_date) + date);
        	
        	// Older than 365 days is caution; otherwise, including negative offsets, it is bad.
        	if (diffDays > 365) {
        		model.setModelCautionStatus();
        		
        		model.setDescription(context.getString(R.string.low_co_alarm_caution_description));
        		model.setAdditionalDescription(context.getString(R.string.low_co_alarm_caution_additional));
            } else {
            	model.setModelBadStatus();
            	
            	model.setDescription(context.getString(R.string.low_co_alarm_bad_description));
            	model.setAdditionalDescription(context.getString(R.string.low_co_alarm_bad_additional));
            }
        	
        	if (Integer.valueOf(count) > 1) {
            	model.setDataUnit(context.getString(R.string.unit_alarm)+"s");
            } else if (Integer.valueOf(count) == 1) {
            	model.setDataUnit(context.getString(R.string.unit_alarm));
            }
        }
    	
        return model;
    }
    
    /**
     * Build item PRE-ALARMS
     * @param count
     * @param firstLast
     * @return
     */
    public DetectDataModel buildPreAlarms(String count, String firstLast) {
    	// Same zero, older-than-a-year and recent split as the CO alarm items, using the pre-alarm
    	// strings.
    	Calendar dateInst = Calendar.getInstance();
    	dateInst.setTime(this.installDate);
    	dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(firstLast));
    	
    	String date = DateUtils.formatDate(dateInst.getTime());
    	
        long diffDays = (long) Math.ceil(((this.installDate.getTime() - dateInst.getTime().getTime()) / (1000.0 * 60 * 60 * 24)));
        
        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.pre_alarms));
        model.setDataType("5");
        
        if (Integer.valueOf(count) == 0) {
        	model.setDataValue(context.getString(R.string.none));
        	model.setModelGoodStatus();
        	
        	model.setAdditionalDescription(context.getString(R.string.pre_alarms_good_additional));
        } else {
        	model.setDataValue(String.valueOf(count));
            model.setOccurDate(context.getString(R.string.pre_alarms_date) + date);
        	// As in the CO alarm items, an old event is caution and a recent one is bad.
        	if (diffDays > 365) {
        		model.setModelCautionStatus();
        		
        		model.setDescription(context.getString(R.string.pre_alarms_caution_description));
        		model.setAdditionalDescription(context.getString(R.string.pre_alarms_caution_additional));
            } else {
            	model.setModelBadStatus();
            	
            	model.setDescription(context.getString(R.string.pre_alarms_bad_description));
            	model.setAdditionalDescription(context.getString(R.string.pre_alarms_bad_additional));
            }
        	
        	if (Integer.valueOf(count) > 1) {
            	model.setDataUnit(context.getString(R.string.unit_alarm)+"s");
            } else if (Integer.valueOf(count) == 1) {
            	model.setDataUnit(context.getString(R.string.unit_alarm));
            }
        }
    	
        return model;
    }
    
    /**
     * Build item BACKGROUND CO
     * @param firstAlarm
     * @param coBackground
     * @return
     */
    public DetectDataModel buildBackgroundCo(String firstAlarm, String coBackground) {
    	// The date starts at the install date and is only moved back in the positive branch below.
    	Calendar dateInst = Calendar.getInstance();
    	dateInst.setTime(this.installDate);
    	
    	DetectDataModel model = new DetectDataModel();
    	model.setDataTitle(context.getString(R.string.background_co));
    	model.setDataType("5");
    	
    	// Parsed as a float, so decimal text such as "2.5" is accepted, and empty or non-numeric
    	// text throws NumberFormatException.
    	float coBkgMin = Float.valueOf(coBackground);
    	// Multiplying by 6 and dividing by 60 is the same as dividing by 10, so "25" gives 2.5 and
    	// "3" gives 0.3.
    	float hourCoBackground = coBkgMin * 6 / 60;
    	
        // Set first so that the positive branch, and any negative value, keep this text. A
        // negative reading matches neither branch below, which leaves status, date and
        // descriptions unset.
        model.setDataValue(String.valueOf(hourCoBackground));
    	if (hourCoBackground == 0) {
    		// Replaces the float text "0.0" with "0".
    		model.setDataValue(String.valueOf(0));
    		model.setModelGoodStatus();
        	
        	model.setDescription(context.getString(R.string.background_co_good_description));
        	model.setAdditionalDescription(context.getString(R.string.background_co_good_additional));
    	} else if (hourCoBackground > 0) {
    		// The step back is capped at 365 days, so "100" moves the date back 100 days while
    		// "500" moves it back only 365.
    		if (Integer.valueOf(firstAlarm) < 365) {
    			dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(firstAlarm));
    		} else {
    			dateInst.add(Calendar.DAY_OF_YEAR, -365);
    		}
    		
        	String date = DateUtils.formatDate(dateInst.getTime());
    		
    		model.setOccurDate(context.getString(R.string.background_co_date) + date);
        	// Any positive reading is marked bad, even though the caution description strings are
        	// the ones used.
        	model.setModelBadStatus();
        	
        	model.setDescription(context.getString(R.string.background_co_caution_description));
        	model.setAdditionalDescription(context.getString(R.string.background_co_caution_additional));
    	}
    	
    	// Only values above one take the plural, so 0.5 and 1.0 keep the singular unit.
    	if (hourCoBackground > 1) {
        	model.setDataUnit(context.getString(R.string.unit_hour)+"s");
        } else {
        	model.setDataUnit(context.getString(R.string.unit_hour));
        }
    	
    	return model;
    }
    
    /**
     * Build item FIRE ALARMS
     * @param count
     * @param firstLast
     * @return
     */
    public DetectDataModel buildFireAlarms(String count, String firstLast) {
    	// Same date arithmetic as the other count items: install date minus firstLast days.
    	Calendar dateInst = Calendar.getInstance();
    	dateInst.setTime(this.installDate);
    	dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(firstLast));
    	
    	String date = DateUtils.formatDate(dateInst.getTime());
    	
        long diffDays = (long) Math.ceil(((this.installDate.getTime() - dateInst.getTime().getTime()) / (1000.0 * 60 * 60 * 24)));

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.fire_alarms));
        model.setDataType("5");
        
        // A zero count sets good status and the none text, but no description.
        if (Integer.valueOf(count) == 0) {
        	model.setDataValue(context.getString(R.string.none));
        	model.setModelGoodStatus();
        } else {
        	model.setDataValue(String.valueOf(count));
            model.setOccurDate(context.getString(R.string.fire_alarms_date) + date);
        	// As in the CO items, an event more than 365 days back is caution and a recent one is
        	// bad.
        	if (diffDays > 365) {
        		model.setModelCautionStatus();
        		model.setDescription(context.getString(R.string.fire_alarms_caution_description));
            } else {
            	model.setModelBadStatus();
            	model.setDescription(context.getString(R.string.fire_alarms_bad_description));
            }
        	if (Integer.valueOf(count) > 1) {
            	model.setDataUnit(context.getString(R.string.unit_alarm)+"s");
            } else if (Integer.valueOf(count) == 1) {
            	model.setDataUnit(context.getString(R.string.unit_alarm));
            }
        }
    	
        return model;
    }
    
    /**
     * Build item DUST LEVEL
     * @param firstAlarm
     * @param status
     * @param lastAlarm
     * @return
     */
    public DetectDataModel buildDustLevel(String firstAlarm, String status, String lastAlarm) {
    	// The occurrence date is taken from lastAlarm, and only the bad branch shows it.
    	Calendar dateInst = Calendar.getInstance();
    	dateInst.setTime(this.installDate);
    	dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(lastAlarm));
    	
    	String date = DateUtils.formatDate(dateInst.getTime());
    	
    	DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.dust_level));
        model.setDataType("5");
        
        //Bad status
        if ((Integer.valueOf(status) & 0x200) != 0) {
        	// status and firstAlarm are parsed as base-10 integers and then tested bit by bit. Bit
        	// 0x200 of status wins over anything in firstAlarm, so status "512" is bad regardless
        	// of firstAlarm. The value text reuses the battery status strings.
        	model.setDataValue(context.getString(R.string.battery_status_bad));
        	model.setModelBadStatus();

            model.setOccurDate(context.getString(R.string.dust_level_date) + date);
        	
        	model.setDescription(context.getString(R.string.dust_level_bad_description));
        } else if ((Integer.valueOf(firstAlarm) & 0x01) != 0) {
        	// Reached only when that status bit is clear. The lowest bit of firstAlarm then marks
        	// caution, so firstAlarm "3" gives caution while "2" gives good.
        	model.setDataValue(context.getString(R.string.battery_status_caution));
        	model.setModelCautionStatus();
        	
        	model.setDescription(context.getString(R.string.dust_level_caution_description));
        } else {
        	model.setDataValue(context.getString(R.string.battery_status_good));
        	model.setModelGoodStatus();
        	
        	model.setDescription(context.getString(R.string.dust_level_good_description));
        }
    	
    	return model;
    }
    
    /**
     * Build item BATTERY STATUS
     * @param firstAlarm
     * @param status
     * @param lastAlarm
     * @return
     */
    public DetectDataModel buildBatteryStatus(String firstAlarm, String status, String lastAlarm) {
    	// The occurrence date is the install date minus lastAlarm days, shown only in the bad
    	// case.
    	Calendar dateInst = Calendar.getInstance();
    	dateInst.setTime(this.installDate);
    	dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(lastAlarm));
    	
    	String date = DateUtils.formatDate(dateInst.getTime());
    	
    	DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.battery_status));
        model.setDataType("5");
        
        //Bad status
        if ((Integer.valueOf(status) & 0x2) != 0) {
        	// Bit 0x2 of status decides bad, as with status "2" or "3". Otherwise bit 0x80 of
        	// firstAlarm, as with "128", marks caution.
        	model.setDataValue(context.getString(R.string.battery_status_bad));
        	model.setModelBadStatus();

            model.setOccurDate(context.getString(R.string.battery_status_date) + date);
        	
        	model.setDescription(context.getString(R.string.battery_status_bad_description));
        	
        //Caution status
        } else if ((Integer.valueOf(firstAlarm) & 0x80) != 0) {
        	// Caution uses a separate caution value string here, unlike the dust item, which uses
        	// battery_status_caution.
        	model.setDataValue(context.getString(R.string.battery_status_caution_des));
        	model.setModelCautionStatus();
        	
        	model.setDescription(context.getString(R.string.battery_status_caution_description));
        } else {
        	model.setDataValue(context.getString(R.string.battery_status_good));
        	model.setModelGoodStatus();
        	
        	model.setDescription(context.getString(R.string.battery_status_good_description));
        }
    	
    	return model;
    }
    
    /**
     * Build item MAINS FAULT
     * @param status
     * @param count
     * @param lastFirst
     * @return
     */
    public DetectDataModel buildMainsFault(String status, String count, String lastFirst) {
    	Calendar dateInst = Calendar.getInstance();
    	dateInst.setTime(this.installDate);
    	dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(lastFirst));
    	
    	String date = DateUtils.formatDate(dateInst.getTime());
    	
        // Unlike the bit-based items, this one also needs the day offset, because the caution case
        // depends on how recent the last fault was.
        long diffDays = (long) Math.ceil(((this.installDate.getTime() - dateInst.getTime().getTime()) / (1000.0 * 60 * 60 * 24)));

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.mains_fault));
        model.setDataType("5");

        //Bad
        if ((Integer.valueOf(status) & 0x1000) != 0) {
        	// Bit 0x1000 of status (4096) makes the item bad whatever the count, and the count is
        	// shown as given.
        	model.setDataValue(String.valueOf(count));
        	model.setModelBadStatus();
        	
        	model.setOccurDate(context.getString(R.string.mains_fault_date) + date);
        	
        	model.setDescription(context.getString(R.string.mains_fault_bad_description));
        	model.setAdditionalDescription(context.getString(R.string.mains_fault_bad_additional));
            //Caution
        } else if (Integer.valueOf(count) > 0 && diffDays <= 365) {
        	// Otherwise, a positive count whose date lies 365 days back or less is caution.
        	model.setDataValue(String.valueOf(count));
        	model.setModelCautionStatus();
        	
        	model.setOccurDate(context.getString(R.string.mains_fault_date) + date);
        	
        	model.setDescription(context.getString(R.string.mains_fault_caution_description));
        	model.setAdditionalDescription(context.getString(R.string.mains_fault_caution_additional));
            //Good
        } else {        	
        	// Good covers a zero count, a positive count older than 365 days, and a negative
        	// count. The last two still show the count and the occurrence date.
        	model.setModelGoodStatus();
        	
        	model.setAdditionalDescription(context.getString(R.string.mains_fault_good_additional));
        	
            if (Integer.valueOf(count) == 0) {
                model.setDataValue(context.getString(R.string.none));
            } else {
            	model.setDataValue(String.valueOf(count));

                model.setOccurDate(context.getString(R.string.mains_fault_date) + date);
            }
        }
        
        // The unit is chosen after all branches, so a bad item with count "1" still gets the
        // singular fault unit.
        if (Integer.valueOf(count) > 1) {
        	model.setDataUnit(context.getString(R.string.unit_fault)+"s");
        } else if (Integer.valueOf(count) == 1) {
        	model.setDataUnit(context.getString(R.string.unit_fault));
        }

        return model;
    }
    
    /**
     * Build item DEVICE FAULT
     * @param status
     * @param lastFirst
     * @return
     */
    public DetectDataModel buildDeviceFault(String status, String lastFirst) {
    	// The occurrence date is the install date minus lastFirst days, shown only when a fault
    	// bit is set.
    	Calendar dateInst = Calendar.getInstance();
    	dateInst.setTime(this.installDate);
    	dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(lastFirst));
    	
    	String date = DateUtils.formatDate(dateInst.getTime());
    	
    	DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.device_fault));
        model.setDataType("5");
        
        //Bad Status
        if ((Integer.valueOf(status) & 0xDFFF) != 0) {
        	// The mask 0xDFFF covers the low sixteen bits except 0x2000, and any bit above the low
        	// sixteen is ignored. So status "8192", which has only that bit, is good, while "8193"
        	// is bad.
        	model.setDataValue(context.getString(R.string.battery_status_bad));
        	model.setModelBadStatus();
        	
        	model.setOccurDate(context.getString(R.string.device_fault_date) + date);
        	
        	model.setDescription(context.getString(R.string.device_fault_bad_description));
        //Good Status
        } else {
        	model.setDataValue(context.getString(R.string.battery_status_good));
        	model.setModelGoodStatus();
        	
        	// The good case shares the battery good value text but has its own description.
        	model.setDescription(context.getString(R.string.device_fault_good_description));
        }
    	
    	return model;
    }
    
    /**
     * Build item END OF LIFE FAULT
     * @param status
     * @param lastFirst
     * @return
     */
    public DetectDataModel buildEndOfLifeFault(String status, String lastFirst) {
    	Calendar dateInst = Calendar.getInstance();
    	dateInst.setTime(this.installDate);
    	dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(lastFirst));
    	
    	String date = DateUtils.formatDate(dateInst.getTime());
    	
    	DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.end_of_life_fault));
        model.setDataType("5");
        
        //Bad Status
        if ((Integer.valueOf(status) & 0x01) != 0) {
        	// Only the lowest bit of status counts: "1" or "3" is bad, while "2" is good.
        	model.setDataValue(context.getString(R.string.battery_status_bad));
        	model.setModelBadStatus();
        	
        	model.setOccurDate(context.getString(R.string.end_of_life_fault_date) + date);
        	
        	model.setDescription(context.getString(R.string.end_of_life_fault_bad_description));
        //Good Status
        } else {
        	model.setDataValue(context.getString(R.string.battery_status_good));
        	model.setModelGoodStatus();
        	
        	model.setDescription(context.getString(R.string.end_of_life_fault_good_description));
        }
    	
    	return model;
    }
    
    /**
     * Build item REMOTE FAULT
     * @param lastFirst
     * @param status
     * @return
     */
    public DetectDataModel buildRemoteFault(String lastFirst, String status) {
    	// The arguments come in the order day offset then status, the reverse of the other fault
    	// builders.
    	Calendar dateInst = Calendar.getInstance();
    	dateInst.setTime(this.installDate);
    	dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(lastFirst));
    	
    	String date = DateUtils.formatDate(dateInst.getTime());
    	
    	DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.remote_fault));
        model.setDataType("5");
        
        //Bad Status
        if ((Integer.valueOf(status) & 0x10) != 0) {
        	// Bit 0x10 (16) selects this branch. The value shows the bad text, but the status set
        	// is caution.
        	model.setDataValue(context.getString(R.string.battery_status_bad));
        	model.setOccurDate(context.getString(R.string.remote_fault_date) + date);
        	
        	model.setModelCautionStatus();
        	model.setDescription(context.getString(R.string.remote_fault_caution_description));
        //Good Status
        } else {
        	model.setDataValue(context.getString(R.string.battery_status_good));
        	model.setModelGoodStatus();
        	
        	model.setDescription(context.getString(R.string.remote_fault_good_description));
        }
    	
    	return model;
    }
    
    /**
     * Parse the date from Serial Number
     * @param serialNum: hexadecimal serial number string
     * @return the manufacture date
     */
    private Date parseManufactureDate(String serialNum) {
    	
    	// This local shadows the installDate field and stays null unless a listed device class
    	// matches.
    	Date installDate = null;
    	
		int yearInt = 0;
		int monthInt = 0;
		int dayInt = 0;		
		Device dvc = new Device(this.context, deviceModel);
		switch (dvc.getmDeviceClass()) {
			case XS:
			case XH:
				// The first eight hex digits form one decimal number. Its digits above the
				// ten-millions give the year past 2000, and the next two give the month. For
				// example, a value of 210512345 gives 2000 + 21 and month 2105 % 100 = 5. No day
				// is read in this layout.
				yearInt = (int)(2000 + (Long.valueOf(serialNum.substring(0, 8),16) / 10000000));
				monthInt = (int)(Long.valueOf(serialNum.substring(0, 8),16) / 100000 % 100);
				
				installDate = DateUtils.fromYearMonth(yearInt,monthInt);				
				break;
			case XC100:
			case XC70:
			case XC100D:
			case XCM100:
			case XCM70:
			case XCM100D:
				// Here the first three hex pairs are the year past 2000, the month and the day.
				// For example, "15", "03" and "0A" give 2000 + 21, month 3 and day 10, passed on
				// as the text "3, 10, " followed by the year.
				int year = Integer.valueOf(serialNum.substring(0, 2),16);				
				yearInt = 2000+year;
				monthInt = Integer.valueOf(serialNum.substring(2, 4),16);
				dayInt = Integer.valueOf(serialNum.substring(4, 6),16);
				
				installDate = DateUtils.parseMonthDayYear(monthInt+", "+dayInt+", "+yearInt);	
				break;
			// Any other class leaves the date null.
			default:
				break;
		}
		return installDate;
    }
    
    private Calendar computeExpiryCalendar(String manufactureDate) {
    	
    	// Reads the same serial layout as buildManufactured, so the expiry depends on the device
    	// class as well as the model code.
    	Date installDate = parseManufactureDate(manufactureDate);
    	
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(installDate);
    	
    	//Update calendar
    	if (deviceModel.contains("70")) {
    		// 7.5 × 365 = 2737.5, which is truncated to 2737 days.
    		cal.add(Calendar.DAY_OF_YEAR, (int) (7.5*365));
    	} else if (deviceModel.contains("100")) {
    		// 10.5 × 365 = 3832.5, which is truncated to 3832 days. A model code matching neither
    		// check leaves the expiry at the manufacture date itself.
    		cal.add(Calendar.DAY_OF_YEAR, (int) (10.5*365));
    	}
    	
    	return cal;
    }
    
    /****************************************************************************
     * Water detector data formatter
     ***************************************************************************/
    public DetectDataModel buildWdLifeRemaining(String manufactureData) {

        // Same arithmetic as buildLifeRemaining, but the expiry always uses the water detector
        // serial layout and the 3832-day span, with no model check and no additional description.
        Calendar cal = computeWdExpiryCalendar(manufactureData);
        long diffDays = (long) Math.ceil(((cal.getTime().getTime() - this.installDate.getTime()) / (1000.0 * 60 * 60 * 24)));
        String date = DateUtils.formatDate(cal.getTime());

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.wd_life_remaining));
        model.setDataValue(String.valueOf(diffDays));
        model.setOccurDate(context.getString(R.string.wd_life_remaining_date) + date);
        model.setDataType("6");

        // As in the other life item, only -1, 0 and 1 keep the singular unit.
        if (Math.abs(diffDays) > 1) {
            model.setDataUnit(context.getString(R.string.unit_days)+"s");
        } else {
            model.setDataUnit(context.getString(R.string.unit_days));
        }

        // Update Status and description based on diffDays
        if (diffDays > 365) {
            model.setModelGoodStatus();
            model.setDescription(context.getString(R.string.wd_life_remaining_good_description));
        } else if (diffDays <= 365 && diffDays > 0) {
            model.setModelCautionStatus();
            model.setDescription(context.getString(R.string.wd_life_remaining_caution_description));
        } else {
            model.setModelBadStatus();
            model.setDescription(context.getString(R.string.wd_life_remaining_bad_description));
        }

        return model;
    }

    public DetectDataModel buildWdManufactured(String serialNum) {
        Date installDate;

        // Always parsed with the year-month-day hex layout, whatever the stored device model is.
        installDate = parseWdManufactureDate(serialNum);

        String formatDate = DateUtils.formatDate(installDate);

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.manufactured));
        model.setDataValue(formatDate);
        model.setDataType("6");

        //Set status
        model.setStatusColor(R.color.bg_device_data_normal);
        model.setBackgroundColor(R.color.bg_device_data_normal);

        return model;
    }

    public DetectDataModel buildWdSerialNumber(String serialNum) {
        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.serial_number));
        model.setDataType("6");
        StringBuilder snBuffer = new StringBuilder();
        // Only the first eight hex digits are shown, as one decimal number, for every model.
        snBuffer.append(Long.valueOf(serialNum.substring(0, 8),16));
        model.setDataValue(snBuffer.toString());

        //Set status
        model.setStatusColor(R.color.bg_device_data_normal);
        model.setBackgroundColor(R.color.bg_device_data_normal);

        return model;
    }

    private Date parseWdManufactureDate(String serialNum) {

        Date installDate = null;

        int yearInt = 0;
        int monthInt = 0;
        int dayInt = 0;
        // Same three hex pairs as the XC-class branch of parseManufactureDate: year past 2000,
        // then month, then day.
        int year = Integer.valueOf(serialNum.substring(0, 2),16);
        yearInt = 2000+year;
        monthInt = Integer.valueOf(serialNum.substring(2, 4),16);
        dayInt = Integer.valueOf(serialNum.substring(4, 6),16);

        installDate = DateUtils.parseMonthDayYear(monthInt+", "+dayInt+", "+yearInt);

        return installDate;
    }

    private Calendar computeWdExpiryCalendar(String manufactureDate) {

        // No model check is made, so every water detector gets 3832 days, which is 10.5 × 365
        // truncated.
        Date installDate = parseWdManufactureDate(manufactureDate);

        Calendar cal = Calendar.getInstance();
        cal.setTime(installDate);

        //Update calendar
        cal.add(Calendar.DAY_OF_YEAR, (int) (10.5*365));

        return cal;
    }

    /**
     * Build item NETWORK TESTS
     * @param count
     * @param firstLast
     * @return
     */
    public DetectDataModel buildNetworkTests(String count, String firstLast) {
        Calendar dateInst = Calendar.getInstance();
        dateInst.setTime(this.installDate);
        // The occurrence date is the install date minus firstLast days, as in the other test item.
        dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(firstLast));

        String date = DateUtils.formatDate(dateInst.getTime());

        long diffDays = (long) Math.ceil(((this.installDate.getTime() - dateInst.getTime().getTime()) / (1000.0 * 60 * 60 * 24)));

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.network_tests));
        model.setDataType("6");

        // A zero count is caution and uses the bad description text, like buildDeviceTests.
        if (Integer.valueOf(count) == 0) {
            model.setDataValue(context.getString(R.string.none));
            model.setModelCautionStatus();

            model.setDescription(context.getString(R.string.network_tests_bad_description));
        } else if (Integer.valueOf(count) > 0) {
            // Negative counts skip both branches and end with only the title and type set.
            model.setDataValue(count);
            model.setOccurDate(context.getString(R.string.network_tests_date)+date);

            // A last network test fewer than 30 days back is good; 30 days or more is caution.
            if (diffDays < 30) {
                model.setModelGoodStatus();

                model.setDescription(context.getString(R.string.network_tests_good_description));
            } else {
                model.setModelCautionStatus();

                model.setDescription(context.getString(R.string.network_tests_caution_description));
            }
        }

        // The unit is chosen after the branches: plural above one, singular for exactly one, and
        // none otherwise.
        if (Integer.valueOf(count) > 1) {
            model.setDataUnit(context.getString(R.string.unit_tests)+"s");
        } else if (Integer.valueOf(count) == 1) {

            model.setDataUnit(context.getString(R.string.unit_tests));
        }


        return model;
    }

    /**
     * Build item BATTERY STATUS
     * @param status
     * @param lastAlarm
     * @return
     */
    public DetectDataModel buildWdBatteryStatus(String status, String lastAlarm) {
        Calendar dateInst = Calendar.getInstance();
        dateInst.setTime(this.installDate);
        dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(lastAlarm));

        String date = DateUtils.formatDate(dateInst.getTime());

        long diffDays = (long) Math.ceil(((this.installDate.getTime() - dateInst.getTime().getTime()) / (1000.0 * 60 * 60 * 24)));

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.wd_battery_status));
        model.setDataType("6");

        //Bad status
        if ((Integer.valueOf(status) & 0x02) != 0) {
            // Both checks here read status, unlike buildBatteryStatus, which takes the caution bit
            // from firstAlarm. So "2" is bad, "128" is caution, and "130" is bad because bit 0x02
            // is tested first.
            model.setDataValue(context.getString(R.string.battery_status_bad));
            model.setModelBadStatus();

            model.setOccurDate(context.getString(R.string.wd_battery_status_date) + date);

            model.setDescription(context.getString(R.string.wd_battery_status_bad_description));

            //Caution status
        } else if ((Integer.valueOf(status) & 0x80) != 0) {
            model.setDataValue(context.getString(R.string.battery_status_caution_des));
            model.setModelCautionStatus();

            model.setDescription(context.getString(R.string.wd_battery_status_caution_description));
        } else {
            model.setDataValue(context.getString(R.string.battery_status_good));
            model.setModelGoodStatus();

            model.setDescription(context.getString(R.string.wd_battery_status_good_description));
        }

        return model;
    }

    /**
     * Build item DEVICE FAULT
     * @param status
     * @param lastFirst
     * @return
     */
    public DetectDataModel buildWdDeviceFault(String status, String lastFirst) {
        Calendar dateInst = Calendar.getInstance();
        dateInst.setTime(this.installDate);
        dateInst.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(lastFirst));

        String date = DateUtils.formatDate(dateInst.getTime());

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.wd_device_fault));
        model.setDataType("6");

        //Bad Status
        if ((Integer.valueOf(status) & 0x7F) != 0) {
            // Any of the low seven bits (mask 0x7F) makes the item bad, so "64" is bad while "128"
            // is good.
            model.setDataValue(context.getString(R.string.battery_status_bad));
            model.setModelBadStatus();

            model.setOccurDate(context.getString(R.string.wd_device_fault_date) + date);

            model.setDescription(context.getString(R.string.wd_device_fault_bad_description));
            //Good Status
        } else {
            // The good case sets only the value and status, with no description.
            model.setDataValue(context.getString(R.string.battery_status_good));
            model.setModelGoodStatus();
        }

        return model;
    }
    
}
