/*
 * Turns decoded device readings, given as decimal, hex or bit-flag strings, into DetectDataModel
 * items with a title, value, unit, date text, status and description from string resources. One
 * shared instance keeps the Context from the first getInstance call and a model string from
 * setModel. The serial, manufacture-date and life-remaining builders read that model through
 * Device to pick a byte layout and an expiry span, while the Wd builders use one fixed layout.
 * Most event builders step a Calendar back a given number of days for the shown date, then compare
 * that gap with 30 or 365 to choose good, caution or bad.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import android.content.Context;

import com.honeywell.alarmscan.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 设备检测记录数据解析，从二进制至数据模型
 */
public class DashboardItemBuilder {

    /**
     * Used only for getString lookups. Because the instance lives as long as the process, this is
     * whatever Context the first getInstance caller passed.
     */
    private Context context;
    private String model;
    /**
     * Created lazily on the first getInstance call and never cleared, so every caller shares the
     * context and model fields.
     */
    private static DashboardItemBuilder instance;

    private DashboardItemBuilder(Context context) {
        this.context = context;
    }

    /**
     * The Context given on the first call is kept for the life of the process. Later calls return
     * the same instance and ignore their argument.
     */
    public static DashboardItemBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new DashboardItemBuilder(context);
        }
        return instance;
    }

    /**
     * This must be called before buildSerialNumber, buildManufactured or buildLifeRemaining. Those
     * methods read the model through Device and contains(), and a null model fails there. The
     * value is shared by every caller of the singleton.
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * 根据设备型号转换剩余寿命数据
     *
     * @param manufactured
     * @return
     */
    public DetectDataModel buildLifeRemaining(String manufactured) {
        // The expiry is the manufacture date plus a span chosen from the model string, so this
        // item needs setModel called first, unlike buildWdLifeRemaining.
        Calendar endOfCal = computeExpiryCalendar(manufactured);
        // Now is read after the expiry calendar is built, and the ceil rounding below absorbs the
        // few milliseconds between the two reads.
        Calendar startOfCal = Calendar.getInstance();
        // This divides the millisecond gap by 86400000 and rounds up, so any partial day counts as
        // a full day. For example, 1.2 days gives 2 and -0.5 gives 0. A result of 0 or less falls
        // into the bad branch below.
        long days = (long) Math.ceil((endOfCal.getTime().getTime() - startOfCal.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));
        // The item shows the expiry date after the life_remaining_date label, not today's date.
        String endOfDate = DateUtils.formatDate(endOfCal.getTime());

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.life_remaining));
        // The value is the signed day count, so an expired device shows a negative number such as
        // "-5".
        model.setDataValue(String.valueOf(days));
        model.setOccurDate(context.getString(R.string.life_remaining_date) + endOfDate);
        // Type "2" is shared by the life, removals, tests, manufactured and serial items. The CO,
        // alarm and fault items use "5", and the WD and network items use "6".
        model.setDataType("2");

        // Math.abs is used so that an overdue count such as -5 still gets the plural unit. Exactly
        // 0, 1 or -1 keeps the singular.
        if (Math.abs(days) > 1) {
            // The plural is formed by appending "s" to the unit string, the same way for every
            // unit in this class.
            model.setDataUnit(context.getString(R.string.unit_days) + "s");
        } else {
            model.setDataUnit(context.getString(R.string.unit_days));
        }
        // The thresholds are: more than 365 days is good, 1 to 365 days is caution, and 0 or
        // negative is bad.
        if (days > 365) {
            model.setModelGoodStatus();
            model.setDescription(context.getString(R.string.life_remaining_good_description));
        } else if (days <= 365 && days > 0) {
            model.setModelCautionStatus();
            model.setDescription(context.getString(R.string.life_remaining_caution_description));
        } else {
            model.setModelBadStatus();
            model.setDescription(context.getString(R.string.life_remaining_bad_description));
        }
        // This is set on every path, including the good and caution ones.
        model.setAdditionalDescription(context.getString(R.string.life_remaining_bad_additional));

        return model;
    }

    /**
     * 底座拆除次数
     *
     * @param removals
     * @return
     */
    public DetectDataModel buildRemovalsFromMountingPlate(String removals, String days) {

        // startOfCal is read before endOfCal, so endOfCal starts a few milliseconds later before
        // it is moved back. Ceil then turns the slightly short gap back into the whole day count.
        // The other event builders repeat this pattern.
        Calendar startOfCal = Calendar.getInstance();
        Calendar endOfCal = Calendar.getInstance();
        // endOfCal is moved back by the given day count, so occurDay is that count rounded up to
        // whole days. For example, 400 gives 400, which is more than 365, so the status is good.
        endOfCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(days));
        // The shown date is today minus days, and it is attached only when the count is non-zero.
        String endOfDate = DateUtils.formatDate(endOfCal.getTime());
        long occurDay = (long) Math.ceil((startOfCal.getTime().getTime() - endOfCal.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.removals_from_mounting_plate));
        model.setDataType("2");

        // A zero count shows the "none" text with no date and no unit. A negative count takes the
        // else branch but gets no unit.
        if (Integer.valueOf(removals) == 0) {
            model.setDataValue(context.getString(R.string.none));
            model.setModelGoodStatus();
            model.setDescription(context.getString(R.string.removals_from_mounting_plate_good_description));
        } else {
            // String.valueOf on a String returns the same text, so the input is shown as given.
            // For example, "03" stays "03" even though it parses as 3.
            model.setDataValue(String.valueOf(removals));
            model.setOccurDate(context.getString(R.string.removals_from_mounting_plate_date) + endOfDate);
            // For example, days "365" gives caution and "366" gives good, because the test is
            // strictly greater than 365.
            if (occurDay > 365) {
                model.setModelGoodStatus();
                model.setDescription(context.getString(R.string.removals_from_mounting_plate_good_description));
            } else {
                model.setModelCautionStatus();
                model.setDescription(context.getString(R.string.removals_from_mounting_plate_caution_description));
            }

            // The count is parsed again for each test. A non-numeric string would already have
            // thrown NumberFormatException at the zero check.
            if (Integer.valueOf(removals) > 1) {
                model.setDataUnit(context.getString(R.string.unit_removals) + "s");
            } else if (Integer.valueOf(removals) == 1) {
                model.setDataUnit(context.getString(R.string.unit_removals));
            }
        }
        return model;
    }

    /**
     * 测试记录
     *
     * @param tests
     * @return
     */
    public DetectDataModel buildDeviceTests(String tests, String days) {
        // This uses the same day-offset pattern as the removals item: days counts back from now,
        // and occurDay recovers that count for the 30-day test.
        Calendar startOfCal = Calendar.getInstance();
        Calendar endOfCal = Calendar.getInstance();
        endOfCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(days));
        String endOfDate = DateUtils.formatDate(endOfCal.getTime());
        long occurDay = (long) Math.ceil((startOfCal.getTime().getTime() - endOfCal.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.device_tests));
        model.setDataType("2");

        // With no tests recorded, the status is caution rather than good. With tests recorded, the
        // last one must be less than 30 days ago to count as good.
        if (Integer.valueOf(tests) == 0) {
            model.setDataValue(context.getString(R.string.none));
            model.setModelCautionStatus();
            model.setDescription(context.getString(R.string.device_tests_bad_description));
        } else {
            model.setDataValue(String.valueOf(tests));
            model.setOccurDate(context.getString(R.string.device_tests_date) + endOfDate);
            // For example, days "29" gives good and days "30" gives caution.
            if (occurDay < 30) {
                model.setModelGoodStatus();
                model.setDescription(context.getString(R.string.device_tests_good_description));
            } else {
                model.setModelCautionStatus();
                model.setDescription(context.getString(R.string.device_tests_caution_description));
            }
            // A negative count reaches this point but matches neither test, so its item gets a
            // value, date and status but no unit.
            if (Integer.valueOf(tests) > 1) {
                model.setDataUnit(context.getString(R.string.unit_tests) + "s");
            } else if (Integer.valueOf(tests) == 1) {
                model.setDataUnit(context.getString(R.string.unit_tests));
            }
        }
        return model;
    }

    /**
     * 制造日期
     *
     * @param manufactured
     * @return
     */
    public DetectDataModel buildManufactured(String manufactured) {
        // The same manufactured string decodes differently for each device class, so the model set
        // through setModel decides which date appears.
        Date date = parseManufactureDate(manufactured);
        String manufacturedDate = DateUtils.formatDate(date);

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.manufactured));
        model.setDataValue(manufacturedDate);
        model.setDataType("2");
        // This item never calls a status setter. Both colours are set to the normal device-data
        // colour instead, as the serial item also does.
        model.setStatusColor(R.color.bg_device_data_normal);
        model.setBackgroundColor(R.color.bg_device_data_normal);

        return model;
    }

    /**
     * 序列号
     *
     * @param serialNumber
     * @return
     */
    public DetectDataModel buildSerialNumber(String serialNumber) {
        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.serial_number));
        model.setDataType("2");

        // The Device is rebuilt from the shared model on every call, so a setModel call between
        // two items changes the layout used.
        Device device = new Device(context, this.model);
        StringBuilder sb = new StringBuilder();
        // A device class not listed here leaves the builder empty, and the serial value is then an
        // empty string.
        switch (device.getmDeviceClass()) {
            //Ｃ系列序列号转换方式
            case XC70:
            case XCM70:
            case XC100:
            case XCM100:
            case XCM100D:
            case XC100D:
                // For the C series, serialNumber must hold at least 16 hex characters. Each
                // 2-character pair becomes its decimal value. The pairs at 6 and 14 are unpadded,
                // and the other pairs are padded to two digits. For example, "0A" becomes "10" and
                // "05" becomes "05" through formatHexByte, but "5" through formatHexDecimal.
                sb.append(formatHexByte(serialNumber.substring(0, 2)));
                sb.append(formatHexByte(serialNumber.substring(2, 4)));
                sb.append(formatHexByte(serialNumber.substring(4, 6)));
                sb.append(formatHexDecimal(serialNumber.substring(6, 8)));
                sb.append(formatHexByte(serialNumber.substring(8, 10)));
                sb.append(formatHexByte(serialNumber.substring(10, 12)));
                sb.append(formatHexByte(serialNumber.substring(12, 14)));
                sb.append(formatHexDecimal(serialNumber.substring(14, 16)));
                break;
            case XS:
            case XH:
                // For XS and XH, only the first 8 hex characters are used, as one unsigned decimal
                // number. For example, "FFFFFFFF" becomes 4294967295, which is why Long is used
                // here.
                sb.append(Long.valueOf(serialNumber.substring(0, 8), 16));
                break;
        }

        model.setDataValue(sb.toString());
        model.setStatusColor(R.color.bg_device_data_normal);
        model.setBackgroundColor(R.color.bg_device_data_normal);

        return model;
    }

    /**
     * 序列号十六进制转换（　２位）
     *
     * @param hex
     * @return
     */
    private String formatHexByte(String hex) {
        // Radix 16 accepts upper- or lower-case digits and a leading sign. Any other character
        // throws NumberFormatException.
        Integer number = Integer.valueOf(hex, 16);
        String msg = "";
        // Only values below 10 get a leading zero, so the output is at least two digits. A pair
        // above "63" gives three digits, for example "FF" becomes "255".
        if (number < 10) {
            msg = "0" + number;
        } else {
            msg = "" + number;
        }
        return msg;
    }

    /**
     * 序列号十六进制转换（整数）
     *
     * @param hex
     * @return
     */
    private String formatHexDecimal(String hex) {
        // This has no padding, so "05" gives "5".
        String msg = "" + Integer.valueOf(hex, 16);
        return msg;
    }

    /**
     * CO　Peak
     *
     * @param min 最小值
     * @return
     */
    public DetectDataModel buildCoPeak(String min) {
        // min is stored unchanged as the value text, then parsed as a decimal integer for the
        // status test, so a hex form such as "1A" throws.
        DetectDataModel model = new DetectDataModel();

        model.setDataTitle(context.getString(R.string.co_peak));
        model.setDataType("5");
        model.setDataValue(min);
        // Only exactly 0 counts as good. The description is the bad text on both paths.
        if (Integer.valueOf(min) == 0) {
            // Unlike the other builders, this sets a raw status key and a detail background colour
            // directly, rather than calling setModelGoodStatus, setModelCautionStatus or
            // setModelBadStatus.
            model.setDataStatus("status_good");
            model.setDetailBackgroundColor(R.color.detail_status_OK);
        } else {
            model.setDataStatus("status_bad");
            model.setDetailBackgroundColor(R.color.detail_status_bad);
        }

        model.setStatusColor(R.color.bg_device_data_normal);
        model.setBackgroundColor(R.color.bg_device_data_normal);

        model.setDescription(context.getString(R.string.co_peak_bad_description));
        // The ppm unit has no plural form, whatever the value is.
        model.setDataUnit(context.getString(R.string.unit_ppm));

        return model;
    }

    /**
     * 高浓度CO报警
     *
     * @param highCoAlarm
     * @return
     */
    public DetectDataModel buildHighCoAlarm(String highCoAlarm, String days) {
        // The date is today minus days, and occurDay recovers that count. For a non-zero count,
        // days "400" gives caution and days "10" gives bad.
        Calendar startOfCal = Calendar.getInstance();
        Calendar endOfCal = Calendar.getInstance();
        endOfCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(days));
        String endOfDate = DateUtils.formatDate(endOfCal.getTime());
        long occurDay = (long) Math.ceil((startOfCal.getTime().getTime() - endOfCal.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.high_co_alarm));
        // The high, medium and low CO items also set a title-bar string, which the pre-alarm and
        // fire items do not.
        model.setDataTitleBar(context.getString(R.string.high_co_alarm_bar));
        model.setDataType("5");

        // Zero alarms sets only the additional description, and leaves the main description unset.
        if (Integer.valueOf(highCoAlarm) == 0) {
            // The "none" text replaces the count, and no date is attached.
            model.setDataValue(context.getString(R.string.none));
            model.setModelGoodStatus();
            model.setAdditionalDescription(context.getString(R.string.high_co_alarm_good_additional));
        } else {
            model.setDataValue(String.valueOf(highCoAlarm));
            // The date after the label is today minus days, so days "10" shows the date ten days
            // ago.
            model.setOccurDate(context.getString(R.string.high_co_alarm_date) + endOfDate);
            // An alarm more than 365 days ago is downgraded to caution. A more recent alarm is
            // bad.
            if (occurDay > 365) {
                model.setModelCautionStatus();
                model.setDescription(context.getString(R.string.high_co_alarm_caution_description));
                model.setAdditionalDescription(context.getString(R.string.high_co_alarm_caution_additional));

            } else {
                model.setModelBadStatus();
                model.setDescription(context.getString(R.string.high_co_alarm_bad_description));
                model.setAdditionalDescription(context.getString(R.string.high_co_alarm_bad_additional));
            }

            // The unit follows the count: "1" gives the singular, a count above 1 gives the
            // plural, and a negative count gives no unit.
            if (Integer.valueOf(highCoAlarm) > 1) {
                model.setDataUnit(context.getString(R.string.unit_alarm) + "s");
            } else if (Integer.valueOf(highCoAlarm) == 1) {
                model.setDataUnit(context.getString(R.string.unit_alarm));
            }
        }
        return model;
    }

    /**
     * 中浓度CO报警
     *
     * @param mediumCoAlarm
     * @return
     */
    public DetectDataModel buildMediumCoAlarm(String mediumCoAlarm, String days) {

        // This follows the same flow as buildHighCoAlarm with the medium_co_alarm strings. Zero is
        // good with only an additional description, and a non-zero count is caution past 365 days
        // and bad otherwise.
        Calendar startOfCal = Calendar.getInstance();
        Calendar endOfCal = Calendar.getInstance();
        endOfCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(days));
        String endOfDate = DateUtils.formatDate(endOfCal.getTime());
        long occurDay = (long) Math.ceil((startOfCal.getTime().getTime() - endOfCal.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));


        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.medium_co_alarm));
        model.setDataTitleBar(context.getString(R.string.medium_co_alarm_bar));
        model.setDataType("5");

        if (Integer.valueOf(mediumCoAlarm) == 0) {
            model.setDataValue(context.getString(R.string.none));
            model.setModelGoodStatus();
            model.setAdditionalDescription(context.getString(R.string.medium_co_alarm_good_additional));

        } else {
            model.setDataValue(String.valueOf(mediumCoAlarm));
            model.setOccurDate(context.getString(R.string.medium_co_alarm_date) + endOfDate);
            // For example, days "365" gives occurDay 365 and bad, while "366" gives caution.
            if (occurDay > 365) {
                model.setModelCautionStatus();
                model.setDescription(context.getString(R.string.medium_co_alarm_caution_description));
                model.setAdditionalDescription(context.getString(R.string.medium_co_alarm_caution_additional));
            } else {
                model.setModelBadStatus();
                model.setDescription(context.getString(R.string.medium_co_alarm_bad_description));
                model.setAdditionalDescription(context.getString(R.string.medium_co_alarm_bad_additional));
            }

            if (Integer.valueOf(mediumCoAlarm) > 1) {
                model.setDataUnit(context.getString(R.string.unit_alarm) + "s");
            } else if (Integer.valueOf(mediumCoAlarm) == 1) {
                model.setDataUnit(context.getString(R.string.unit_alarm));
            }
        }
        return model;
    }

    /**
     * 低浓度CO报警
     *
     * @param lowCoAlarm
     * @return
     */
    public DetectDataModel buildLowCoAlarm(String lowCoAlarm, String days) {
        // This follows the same flow again with the low_co_alarm strings; only the string keys
        // differ from the high and medium items.
        Calendar startOfCal = Calendar.getInstance();
        Calendar endOfCal = Calendar.getInstance();
        endOfCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(days));
        String endOfDate = DateUtils.formatDate(endOfCal.getTime());
        long occurDay = (long) Math.ceil((startOfCal.getTime().getTime() - endOfCal.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.low_co_alarm));
        model.setDataTitleBar(context.getString(R.string.low_co_alarm_bar));
        model.setDataType("5");
        if (Integer.valueOf(lowCoAlarm) == 0) {
            model.setDataValue(context.getString(R.string.none));
            model.setModelGoodStatus();
            model.setAdditionalDescription(context.getString(R.string.low_co_alarm_good_additional));
        } else {
            model.setDataValue(String.valueOf(lowCoAlarm));
            model.setOccurDate(context.getString(R.string.low_co_alarm_date) + endOfDate);
            // Exactly 365 days still counts as recent, so the status is bad, not caution.
            if (occurDay > 365) {
                model.setModelCautionStatus();
                model.setDescription(context.getString(R.string.low_co_alarm_caution_description));
                model.setAdditionalDescription(context.getString(R.string.low_co_alarm_caution_additional));

            } else {
                model.setModelBadStatus();
                model.setDescription(context.getString(R.string.low_co_alarm_bad_description));
                model.setAdditionalDescription(context.getString(R.string.low_co_alarm_bad_additional));
            }
            if (Integer.valueOf(lowCoAlarm) > 1) {
                model.setDataUnit(context.getString(R.string.unit_alarm) + "s");
            } else if (Integer.valueOf(lowCoAlarm) == 1) {
                model.setDataUnit(context.getString(R.string.unit_alarm));
            }
        }
        return model;
    }

    /**
     * 预报警
     *
     * @param alarmPre
     * @return
     */
    public DetectDataModel buildPreAlarms(String alarmPre, String days) {
        // This gives the same three-way result as the CO alarm items, but no title bar is set.
        Calendar startOfCal = Calendar.getInstance();
        Calendar endOfCal = Calendar.getInstance();
        endOfCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(days));
        String endOfDate = DateUtils.formatDate(endOfCal.getTime());
        long occurDay = (long) Math.ceil((startOfCal.getTime().getTime() - endOfCal.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.pre_alarms));
        model.setDataType("5");
        if (Integer.valueOf(alarmPre) == 0) {
            model.setDataValue(context.getString(R.string.none));
            model.setModelGoodStatus();
            model.setAdditionalDescription(context.getString(R.string.pre_alarms_good_additional));
        } else {
            model.setDataValue(String.valueOf(alarmPre));
            model.setOccurDate(context.getString(R.string.pre_alarms_date) + endOfDate);
            // For example, alarmPre "2" with days "500" gives caution and the plural unit.
            if (occurDay > 365) {
                model.setModelCautionStatus();
                model.setDescription(context.getString(R.string.pre_alarms_caution_description));
                model.setAdditionalDescription(context.getString(R.string.pre_alarms_caution_additional));

            } else {
                model.setModelBadStatus();
                model.setDescription(context.getString(R.string.pre_alarms_bad_description));
                model.setAdditionalDescription(context.getString(R.string.pre_alarms_bad_additional));
            }

            if (Integer.valueOf(alarmPre) > 1) {
                model.setDataUnit(context.getString(R.string.unit_alarm) + "s");
            } else if (Integer.valueOf(alarmPre) == 1) {
                model.setDataUnit(context.getString(R.string.unit_alarm));
            }
        }
        return model;
    }

    /**
     * background CO
     *
     * @param alarmPre
     * @return
     */
    public DetectDataModel buildBackgroundCo(String alarmPre, String days) {
        // startOfCal stays at now unless the positive branch moves it back, so the zero branch
        // shows no date.
        Calendar startOfCal = Calendar.getInstance();

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.background_co));
        model.setDataType("5");

        // This scales the value by 6/60, so 25 gives 2.5 hours. A value of 0 is shown as "0"
        // rather than "0.0". A negative value matches neither branch, so it gets no status,
        // description or date, and keeps its raw scaled value.
        float realTime = Float.valueOf(days) * 6f / 60f;
        // Float.valueOf also accepts decimal and exponent forms such as "2.5", unlike the Integer
        // parses elsewhere. This text is overwritten only in the zero branch.
        model.setDataValue(String.valueOf(realTime));
        // The zero test is exact, so a tiny input such as "0.001" scales to 0.0001 and takes the
        // bad branch.
        if (realTime == 0f) {
            model.setDataValue(String.valueOf(0));
            model.setModelGoodStatus();
            model.setDescription(context.getString(R.string.background_co_good_description));
            model.setAdditionalDescription(context.getString(R.string.background_co_good_additional));
        } else if (realTime > 0) {
            // Here alarmPre is a day offset for the shown date, capped at 365 days back.
            if (Integer.valueOf(alarmPre) < 365) {
                // For example, alarmPre "30" dates the item 30 days back, and "400" is capped at
                // 365.
                startOfCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(alarmPre));
            } else {
                startOfCal.add(Calendar.DAY_OF_YEAR, -365);
            }

            String startOfDate = DateUtils.formatDate(startOfCal.getTime());
            model.setOccurDate(context.getString(R.string.background_co_date) + startOfDate);

            // Any positive time gives bad status, paired with the background_co_caution
            // description strings.
            model.setModelBadStatus();
            model.setDescription(context.getString(R.string.background_co_caution_description));
            model.setAdditionalDescription(context.getString(R.string.background_co_caution_additional));
        }

        // The plural unit applies only above 1, so 1.0 and fractional hours such as 0.5 keep the
        // singular.
        if (realTime > 1f) {
            model.setDataUnit(context.getString(R.string.unit_hour) + "s");
        } else {
            model.setDataUnit(context.getString(R.string.unit_hour));
        }


        return model;
    }

    /**
     * fire alarm
     *
     * @param alarmPre
     * @return
     */
    public DetectDataModel buildFireAlarms(String alarmPre, String days) {
        // This uses the same day-offset pattern. For a non-zero count, occurDay gives caution past
        // 365 days and bad otherwise.
        Calendar startOfCal = Calendar.getInstance();
        Calendar endOfCal = Calendar.getInstance();
        endOfCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(days));
        String endOfDate = DateUtils.formatDate(endOfCal.getTime());
        long occurDay = (long) Math.ceil((startOfCal.getTime().getTime() - endOfCal.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.fire_alarms));
        model.setDataType("5");
        // Zero alarms sets no description at all.
        if (Integer.valueOf(alarmPre) == 0) {
            model.setDataValue(context.getString(R.string.none));
            model.setModelGoodStatus();
        } else {
            model.setDataValue(String.valueOf(alarmPre));
            model.setOccurDate(context.getString(R.string.fire_alarms_date) + endOfDate);
            // Neither branch sets an additional description, unlike the alarm items above.
            if (occurDay > 365) {
                model.setModelCautionStatus();
                model.setDescription(context.getString(R.string.fire_alarms_caution_description));

            } else {
                model.setModelBadStatus();
                model.setDescription(context.getString(R.string.fire_alarms_bad_description));
            }
            if (Integer.valueOf(alarmPre) > 1) {
                model.setDataUnit(context.getString(R.string.unit_alarm) + "s");
            } else if (Integer.valueOf(alarmPre) == 1) {
                model.setDataUnit(context.getString(R.string.unit_alarm));
            }
        }
        return model;
    }

    /**
     * 尘埃量水平
     *
     * @param dustLevel
     * @return
     */
    public DetectDataModel buildDustLevel(String dustLevel, String errorFlag, String startDay) {
        // startDay only moves the date shown on the error item and has no effect on the status.
        Calendar startOfCal = Calendar.getInstance();
        startOfCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(startDay));
        String startOfDate = DateUtils.formatDate(startOfCal.getTime());

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.dust_level));
        model.setDataType("5");
        // Error flag bit 0x200 takes precedence. The dustLevel bit 0x01 is only checked when that
        // error bit is clear. The value text reuses the battery_status strings.
        if ((Integer.valueOf(errorFlag) & 0x200) != 0) {
            model.setDataValue(context.getString(R.string.battery_status_bad));
            model.setModelBadStatus();
            // Only the error branch attaches a date; the caution and good items have none.
            model.setOccurDate(context.getString(R.string.dust_level_date) + startOfDate);
            model.setDescription(context.getString(R.string.dust_level_bad_description));
        } else {
            // For example, dustLevel "3" has bit 0x01 and gives caution, while "2" gives good.
            if ((Integer.valueOf(dustLevel) & 0x01) != 0) {
                model.setDataValue(context.getString(R.string.battery_status_caution));
                model.setModelCautionStatus();
                model.setDescription(context.getString(R.string.dust_level_caution_description));
            } else {
                model.setDataValue(context.getString(R.string.battery_status_good));
                model.setModelGoodStatus();
                model.setDescription(context.getString(R.string.dust_level_good_description));
            }
        }
        return model;
    }

    /**
     * 电池状态
     *
     * @param troubleFlag
     * @return
     */
    public DetectDataModel buildBatteryStatus(String batteryStatus, String troubleFlag, String startDay) {
        // startDay only dates the bad item and does not change the status.
        Calendar startOfCal = Calendar.getInstance();
        startOfCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(startDay));
        String startOfDate = DateUtils.formatDate(startOfCal.getTime());


        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.battery_status));
        model.setDataType("5");

        // Trouble bit 0x02 takes precedence over batteryStatus bit 0x80. Only the bad branch
        // records a date.
        if ((Integer.valueOf(troubleFlag) & 0x02) != 0) {
            model.setDataValue(context.getString(R.string.battery_status_bad));
            model.setModelBadStatus();
            model.setOccurDate(context.getString(R.string.battery_status_date) + startOfDate);
            model.setDescription(context.getString(R.string.battery_status_bad_description));
        } else {
            // For example, batteryStatus "200" (0xC8) has bit 0x80 and gives caution, while "127"
            // gives good.
            if ((Integer.valueOf(batteryStatus) & 0x80) != 0) {
                // This uses battery_status_caution_des, not the battery_status_caution text that
                // the dust item shows.
                model.setDataValue(context.getString(R.string.battery_status_caution_des));
                model.setModelCautionStatus();
                model.setDescription(context.getString(R.string.battery_status_caution_description));
            } else {
                model.setDataValue(context.getString(R.string.battery_status_good));
                model.setModelGoodStatus();
                model.setDescription(context.getString(R.string.battery_status_good_description));
            }
        }
        return model;
    }

    /**
     * 电源故障
     *
     * @param troubleFlag
     * @return
     */
    public DetectDataModel buildMainsFault(String troubleFlag, String number, String startDay) {
        // This uses the same offset pattern with startDay. occurDay is compared with 365 only in
        // the branch without the flag bit.
        Calendar startOfCal = Calendar.getInstance();
        Calendar endOfCal = Calendar.getInstance();
        endOfCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(startDay));
        String endOfDate = DateUtils.formatDate(endOfCal.getTime());
        long occurDay = (long) Math.ceil((startOfCal.getTime().getTime() - endOfCal.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.mains_fault));
        model.setDataType("5");
        // Trouble bit 0x1000 gives bad status whatever the count is. Without that bit, a count
        // above 0 within 365 days gives caution, and anything else is good.
        if ((Integer.valueOf(troubleFlag) & 0x1000) != 0) {
            // String.valueOf returns the text as given, so the count is shown without being
            // reformatted.
            model.setDataValue(String.valueOf(number));
            model.setModelBadStatus();
            model.setOccurDate(context.getString(R.string.mains_fault_date) + endOfDate);
            model.setDescription(context.getString(R.string.mains_fault_bad_description));
            model.setAdditionalDescription(context.getString(R.string.mains_fault_bad_additional));
        } else if (Integer.valueOf(number) > 0 && occurDay <= 365) {
            model.setDataValue(String.valueOf(number));
            model.setModelCautionStatus();
            model.setOccurDate(context.getString(R.string.mains_fault_date) + endOfDate);
            model.setDescription(context.getString(R.string.mains_fault_caution_description));
            model.setAdditionalDescription(context.getString(R.string.mains_fault_caution_additional));
        } else {
            model.setModelGoodStatus();
            model.setAdditionalDescription(context.getString(R.string.mains_fault_good_additional));

            // In the good branch only a zero count shows "none". A count older than 365 days keeps
            // its number and date.
            if (Integer.valueOf(number) == 0) {
                model.setDataValue(context.getString(R.string.none));
            } else {
                model.setDataValue(String.valueOf(number));
                model.setOccurDate(context.getString(R.string.mains_fault_date) + endOfDate);
            }
        }

        // The unit is set after all three branches, so it follows the count even when the status
        // comes from the flag bit. A count of 0 or a negative count leaves the unit unset.
        if (Integer.valueOf(number) > 1) {
            model.setDataUnit(context.getString(R.string.unit_fault) + "s");
        } else if (Integer.valueOf(number) == 1) {
            model.setDataUnit(context.getString(R.string.unit_fault));
        }

        return model;
    }

    /**
     * 装置故障
     *
     * @param troubleFlag
     * @return
     */
    public DetectDataModel buildDeviceFault(String troubleFlag, String startDay) {
        // startDay only dates the bad item.
        Calendar startOfCal = Calendar.getInstance();
        startOfCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(startDay));
        String startOfDate = DateUtils.formatDate(startOfCal.getTime());

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.device_fault));
        model.setDataType("5");


        // The mask 0xdfff covers every bit of the low 16 except 0x2000. So the bits tested by the
        // mains (0x1000), end-of-life (0x01), battery (0x02) and remote (0x10) builders also mark
        // a device fault here whenever they arrive in this troubleFlag.
        if ((Integer.valueOf(troubleFlag) & 0xdfff) != 0) {
            // For example, troubleFlag "8192" (0x2000 alone) gives good and "8193" gives bad. Bits
            // above 0xFFFF, such as "65536", fall outside the mask and also give good.
            model.setDataValue(context.getString(R.string.battery_status_bad));
            model.setModelBadStatus();
            model.setOccurDate(context.getString(R.string.device_fault_date) + startOfDate);
            model.setDescription(context.getString(R.string.device_fault_bad_description));
        } else {
            model.setDataValue(context.getString(R.string.battery_status_good));
            model.setModelGoodStatus();
            model.setDescription(context.getString(R.string.device_fault_good_description));
        }
        return model;
    }

    /**
     * 寿命终故障
     *
     * @param troubleFlag
     * @return
     */
    public DetectDataModel buildEndOfLifeFault(String troubleFlag, String startDay) {

        // startDay only dates the bad item.
        Calendar startOfCal = Calendar.getInstance();
        startOfCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(startDay));
        String startOfDate = DateUtils.formatDate(startOfCal.getTime());

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.end_of_life_fault));
        model.setDataType("5");
        // Only bit 0x01 of troubleFlag is tested here.
        if ((Integer.valueOf(troubleFlag) & 0x01) != 0) {
            // For example, "3" has bit 0x01 and gives bad, while "2" gives good.
            model.setDataValue(context.getString(R.string.battery_status_bad));
            model.setModelBadStatus();
            model.setOccurDate(context.getString(R.string.end_of_life_fault_date) + startOfDate);
            model.setDescription(context.getString(R.string.end_of_life_fault_bad_description));
        } else {
            model.setDataValue(context.getString(R.string.battery_status_good));
            model.setModelGoodStatus();
            model.setDescription(context.getString(R.string.end_of_life_fault_good_description));
        }
        return model;
    }

    /**
     * 远程故障
     *
     * @param modelFlag
     * @param troubleFlag
     * @return
     */
    public DetectDataModel buildRemoteFault(String modelFlag, String troubleFlag) {
        Calendar endOfCal = Calendar.getInstance();
        Calendar startOfCal = Calendar.getInstance();
        // modelFlag is used as a day offset for the shown date. Bit 0x10 gives caution, not bad.
        startOfCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(modelFlag));
        String startOfDate = DateUtils.formatDate(startOfCal.getTime());


        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.remote_fault));
        model.setDataType("5");
        // For example, troubleFlag "16" or "17" gives caution and "15" gives good. The caution
        // item still shows the battery_status_bad text as its value.
        if ((Integer.valueOf(troubleFlag) & 0x10) != 0) {
            model.setDataValue(context.getString(R.string.battery_status_bad));
            model.setOccurDate(context.getString(R.string.remote_fault_date) + startOfDate);
            model.setModelCautionStatus();
            model.setDescription(context.getString(R.string.remote_fault_caution_description));
        } else {
            model.setDataValue(context.getString(R.string.battery_status_good));
            model.setModelGoodStatus();
            model.setDescription(context.getString(R.string.remote_fault_good_description));
        }
        return model;
    }

    /**
     * 根据不同设备型号转换日期
     *
     * @param manufactured
     * @return
     */
    private Date parseManufactureDate(String manufactured) {
        // This reads the shared model field, so the result depends on the latest setModel call
        // made by any caller.
        Device device = new Device(context, model);
        Date date = null;
        // This returns null for any device class not listed. A null result then reaches formatDate
        // and Calendar.setTime in the callers, so the model must match one of these classes.
        switch (device.getmDeviceClass()) {
            //系列C转换方式
            case XC70:
            case XC100:
            case XC100D:
            case XCM70:
            case XCM100:
            case XCM100D:
                // At least six characters are needed, and shorter input throws
                // StringIndexOutOfBoundsException. The year byte is an offset from 2000, so years
                // run from 2000 to 2255.
                int year = Integer.valueOf(manufactured.substring(0, 2), 16) + 2000;
                int month = Integer.valueOf(manufactured.substring(2, 4), 16);
                int day = Integer.valueOf(manufactured.substring(4, 6), 16);
                // Each of the first three hex pairs is one byte: year offset from 2000, then
                // month, then day. The string passed on has the form "month, day, year", with
                // unpadded numbers separated by a comma and a space. For example, "0C0307" gives
                // month 3, day 7, year 2012.
                date = DateUtils.parseMonthDayYear(month + ", " + day + ", " + year);
                break;
            //系列S转换方式
            case XS:
            case XH:
                // The first 8 hex characters are read as one decimal number. Dividing by 10000000
                // gives the year offset, and dividing by 100000 then taking % 100 gives the month.
                // For example, 50300000 gives offset 5 (year 2005) and month 3, and no day is
                // taken. Long is needed because 8 hex digits can exceed Integer.MAX_VALUE.
                year = (int) (2000 + Long.valueOf(manufactured.substring(0, 8), 16) / 10000000);
                // The hex "02FF8460" is 50300000 in decimal, so it decodes to year 2005 and month
                // 3. The string is parsed once for each field.
                month = (int) (Long.valueOf(manufactured.substring(0, 8), 16) / 100000 % 100);
                date = DateUtils.fromYearMonth(year, month);
                break;
        }
        return date;
    }

    /**
     * 计算剩余日期
     *
     * @param manufactured
     * @return
     */
    private Calendar computeExpiryCalendar(String manufactured) {
        // The model field is read twice on this path: through Device in parseManufactureDate, and
        // through the contains checks below.
        Date date = parseManufactureDate(manufactured);
        Calendar expiryDate = Calendar.getInstance();
        expiryDate.setTime(date);
        // The "70" check runs before "100", so a model string containing both gets the 2737-day
        // span. A model containing neither leaves the expiry equal to the manufacture date, and
        // the remaining life is then zero or negative.
        if (model.contains("70")) {
            // Calendar.DATE adds calendar days, so the expiry keeps the same time of day as the
            // parsed date.
            expiryDate.add(Calendar.DATE, 2737);
        } else if (model.contains("100")) {
            expiryDate.add(Calendar.DATE, 3832);
        }
        return expiryDate;
    }

    /**
     * wd剩余寿命
     *
     * @param manufacturedDate
     * @return
     */
    public DetectDataModel buildWdLifeRemaining(String manufacturedDate) {

        // This uses parseWdManufactureDate and a fixed 3832-day span, so the item works without
        // setModel.
        Calendar endOfCal = computeWdExpiryCalendar(manufacturedDate);
        Calendar startOfCal = Calendar.getInstance();
        // This uses the same rounding and thresholds as buildLifeRemaining, but it sets no
        // additional description.
        long days = (long) Math.ceil((endOfCal.getTime().getTime() - startOfCal.getTime().getTime()) / (double) (1000l * 60l * 60l * 24l));

        String endOfDate = DateUtils.formatDate(endOfCal.getTime());

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.wd_life_remaining));
        model.setDataValue(String.valueOf(days));
        model.setOccurDate(context.getString(R.string.wd_life_remaining_date) + endOfDate);
        model.setDataType("6");
        if (Math.abs(days) > 1) {
            model.setDataUnit(context.getString(R.string.unit_days) + "s");
        } else {
            model.setDataUnit(context.getString(R.string.unit_days));
        }
        if (days > 365) {
            model.setModelGoodStatus();
            model.setDescription(context.getString(R.string.wd_life_remaining_good_description));
        } else if (days <= 365 && days > 0) {
            model.setModelCautionStatus();
            model.setDescription(context.getString(R.string.wd_life_remaining_caution_description));
        } else {
            model.setModelBadStatus();
            model.setDescription(context.getString(R.string.wd_life_remaining_bad_description));
        }

        return model;
    }

    /**
     * wd制造日期
     *
     * @param manufactured
     * @return
     */
    public DetectDataModel buildWdManufactured(String manufactured) {
        // This is the same item as buildManufactured, but decoded with the fixed three-byte layout
        // and typed "6".
        Date date = parseWdManufactureDate(manufactured);
        String manufacturedDate = DateUtils.formatDate(date);

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.manufactured));
        model.setDataValue(manufacturedDate);
        model.setDataType("6");
        model.setStatusColor(R.color.bg_device_data_normal);
        model.setBackgroundColor(R.color.bg_device_data_normal);
        return model;
    }

    /**
     * wd序列号
     *
     * @param manufactured
     * @return
     */
    public DetectDataModel buildWdSerialNumber(String manufactured) {
        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.serial_number));
        model.setDataType("6");
        // At least 8 characters are needed. Shorter input throws StringIndexOutOfBoundsException,
        // and characters after the eighth are ignored.
        StringBuilder sb = new StringBuilder();

        // Despite its name, the argument holds the serial. Its first 8 hex characters are shown as
        // one decimal number.
        sb.append(Long.valueOf(manufactured.substring(0, 8), 16));

        model.setDataValue(sb.toString());
        model.setStatusColor(R.color.bg_device_data_normal);
        model.setBackgroundColor(R.color.bg_device_data_normal);
        return model;
    }

    /**
     * wd制造日期转换
     *
     * @param manufactured
     * @return
     */
    private Date parseWdManufactureDate(String manufactured) {
        // This uses the same byte layout as the C-series branch of parseManufactureDate, but it
        // does not depend on the model field.
        int year = Integer.valueOf(manufactured.substring(0, 2), 16) + 2000;
        // Only the first six characters are read, so a longer input decodes the same as its
        // six-character prefix.
        int month = Integer.valueOf(manufactured.substring(2, 4), 16);
        int day = Integer.valueOf(manufactured.substring(4, 6), 16);
        return DateUtils.parseMonthDayYear(month + ", " + day + ", " + year);
    }

    /**
     * wd剩余寿命计算日期
     *
     * @param manufactured
     * @return
     */
    private Calendar computeWdExpiryCalendar(String manufactured) {
        // Unlike computeExpiryCalendar, this makes no model test, so the parsed date is always
        // moved forward.
        Date date = parseWdManufactureDate(manufactured);
        Calendar expiryDate = Calendar.getInstance();
        expiryDate.setTime(date);
        // The WD span is fixed, whatever the model string is.
        expiryDate.add(Calendar.DATE, 3832);
        return expiryDate;
    }

    /**
     * 网络测试记录
     *
     * @param wdTests
     * @return
     */
    public DetectDataModel buildNetworkTests(String wdTests, String days) {
        Calendar startCal = Calendar.getInstance();//当前时间
        Calendar endCal = Calendar.getInstance();//过去日期
        // A negative days value moves the calendar forward instead. That gives a negative day gap,
        // which still counts as less than 30.
        endCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(days));
        String endOfDate = DateUtils.formatDate(endCal.getTime());//过去日期的年月日
        long startOfDate = (long) Math.ceil((startCal.getTime().getTime() - endCal.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));//以过去日期为起始点，相隔多少天

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.network_tests));
        model.setDataType("6");
        // A negative count matches neither branch, so it gets no value or status. The unit below
        // is set only for a count of 1 or more.
        if (Integer.valueOf(wdTests) == 0) {
            model.setDataValue(context.getString(R.string.none));
            // With no tests recorded the item is caution, not good, just as in buildDeviceTests.
            model.setModelCautionStatus();
            model.setDescription(context.getString(R.string.network_tests_bad_description));
        } else if (Integer.valueOf(wdTests) > 0) {
            // The string is stored as given, so "05" is shown with its leading zero.
            model.setDataValue(wdTests);
            model.setOccurDate(context.getString(R.string.network_tests_date) + endOfDate);
            // The last test must be less than 30 days ago to count as good, so 30 days already
            // counts as caution.
            if (startOfDate < 30) {
                model.setModelGoodStatus();
                model.setDescription(context.getString(R.string.network_tests_good_description));
            } else {
                model.setModelCautionStatus();
                model.setDescription(context.getString(R.string.network_tests_caution_description));
            }
        }
        if (Integer.valueOf(wdTests) > 1) {
            model.setDataUnit(context.getString(R.string.unit_tests) + "s");
        } else if (Integer.valueOf(wdTests) == 1) {
            model.setDataUnit(context.getString(R.string.unit_tests));
        }
        return model;
    }

    /**
     * wd电池状态
     *
     * @param wdFlag
     * @return
     */
    public DetectDataModel buildWdBatteryStatus(String wdFlag, String days) {

        // The status here depends only on the wdFlag bits; days only sets the date on the bad
        // item.
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        endCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(days));
        String endOfDate = DateUtils.formatDate(endCal.getTime());
        long startOfDate = (long) Math.ceil((startCal.getTime().getTime() - endCal.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));


        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.wd_battery_status));
        model.setDataType("6");
        // Bit 0x02 takes precedence over bit 0x80 in the same flag. Only the bad branch records a
        // date.
        if ((Integer.valueOf(wdFlag) & 0x02) != 0) {
            model.setDataValue(context.getString(R.string.battery_status_bad));
            model.setModelBadStatus();
            model.setOccurDate(context.getString(R.string.wd_battery_status_date) + endOfDate);
            model.setDescription(context.getString(R.string.wd_battery_status_bad_description));
        } else {
            // For example, wdFlag "130" (0x82) has bit 0x02 and is bad even though 0x80 is also
            // set, while "128" gives caution.
            if ((Integer.valueOf(wdFlag) & 0x80) != 0) {
                model.setDataValue(context.getString(R.string.battery_status_caution_des));
                model.setModelCautionStatus();
                model.setDescription(context.getString(R.string.wd_battery_status_caution_description));
            } else {
                model.setDataValue(context.getString(R.string.battery_status_good));
                model.setModelGoodStatus();
                model.setDescription(context.getString(R.string.wd_battery_status_good_description));
            }
        }
        return model;
    }

    /**
     * 设备故障
     *
     * @param wdTrouble
     * @return
     */
    public DetectDataModel buildWdDeviceFault(String wdTrouble, String days) {
        // days only dates the bad item.
        Calendar startOfCal = Calendar.getInstance();
        startOfCal.add(Calendar.DAY_OF_YEAR, -Integer.valueOf(days));
        String startOfDate = DateUtils.formatDate(startOfCal.getTime());

        DetectDataModel model = new DetectDataModel();
        model.setDataTitle(context.getString(R.string.wd_device_fault));
        model.setDataType("6");
        // Any of the low seven bits (0x7F) marks a fault. The good branch sets no description.
        if ((Integer.valueOf(wdTrouble) & 0x7F) != 0) {
            // For example, wdTrouble "128" (0x80 alone) gives good and "129" gives bad.
            model.setDataValue(context.getString(R.string.battery_status_bad));
            model.setModelBadStatus();
            model.setOccurDate(context.getString(R.string.wd_device_fault_date) + startOfDate);
            model.setDescription(context.getString(R.string.wd_device_fault_bad_description));
        } else {
            model.setDataValue(context.getString(R.string.battery_status_good));
            model.setModelGoodStatus();
        }
        return model;
    }
}
