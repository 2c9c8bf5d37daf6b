/*
 * Builds the data behind a detector dashboard from one fixed-width text record. parseDetector
 * slices the record into a DetectorDataModel. buildDetectorData, or its twin
 * buildLocalizedDetectorData, turns that model into display items: a shared opening group, a
 * per-class alarm group chosen by the Device class, a fault group and an optional wireless-module
 * group, followed by checklist answers. Each item is added to several category lists as the same
 * object, and the lists are returned in a HashMap under fixed string keys. The two twins differ
 * only in the item producer they use and the extra install-date text the localized one hands it.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stateless holder of static helpers; no instance is created or needed, and nothing is shared
 * between calls except what the item producers themselves keep.
 */
public class DashboardDataBuilder {

    /**
     * Slices the record into 34 consecutive fixed-width text fields with no gaps, widths 2, 4, 6,
     * 8 or 16 characters, covering offsets 0 to 128. Nothing is converted or checked, so every
     * field stays a raw substring. A null record throws NullPointerException, and a record shorter
     * than 128 characters makes substring throw StringIndexOutOfBoundsException. Characters past
     * offset 128 are ignored.
     */
    public static DetectorDataModel parseDetector(String detectorData) {
        DetectorDataModel detectorDataModel = new DetectorDataModel();
        // The first 16 characters, indices 0 to 15, form the detector ID; the builders later
        // derive life remaining, manufactured and serial number items from this one field.
        detectorDataModel.setDetectorID(detectorData.substring(0, 16));
        // The type code is the two characters at indices 16 and 17, kept exactly as sliced;
        // toDetectorTypeName later matches this text against its code list.
        detectorDataModel.setDetectorType(detectorData.substring(16, 18));
        detectorDataModel.setNumOfDetectorTests(detectorData.substring(18, 20));
        detectorDataModel.setLastDetectorTestDay(detectorData.substring(20, 24));
        detectorDataModel.setDetectorStatusInfo(detectorData.substring(24, 26));
        detectorDataModel.setNumOfActivations(detectorData.substring(26, 28));
        detectorDataModel.setLastActivationDay(detectorData.substring(28, 32));
        // The wireless-module block spans offsets 32 to 56: module ID (8), manufacturing date (6),
        // fault status (2), battery fault day (4) and fault day (4).
        detectorDataModel.setWlModuleID(detectorData.substring(32, 40));
        detectorDataModel.setWlModuleManufacturingDate(detectorData.substring(40, 46));
        detectorDataModel.setWlModuleFaultStatus(detectorData.substring(46, 48));
        detectorDataModel.setWlModuleBatteryFaultDay(detectorData.substring(48, 52));
        detectorDataModel.setWlModuleFaultDay(detectorData.substring(52, 56));
        detectorDataModel.setNumOfNetworkTests(detectorData.substring(56, 58));
        detectorDataModel.setLastNetworkTestDay(detectorData.substring(58, 62));
        detectorDataModel.setBackgroundCOTime(detectorData.substring(62, 66));
        detectorDataModel.setNumOfCOPrealarms(detectorData.substring(66, 68));
        detectorDataModel.setLastCOPrealarmDay(detectorData.substring(68, 72));
        detectorDataModel.setAlarmsCOPeak(detectorData.substring(72, 76));
        detectorDataModel.setNumOfLowAlarms(detectorData.substring(76, 78));
        detectorDataModel.setLastLowAlarmDay(detectorData.substring(78, 82));
        detectorDataModel.setNumOfMedAlarms(detectorData.substring(82, 84));
        detectorDataModel.setLastMedAlarmDay(detectorData.substring(84, 88));
        detectorDataModel.setNumOfHighAlarms(detectorData.substring(88, 90));
        detectorDataModel.setLastHighAlarmDay(detectorData.substring(90, 94));
        // From offset 94 the detector's own fault fields follow the message version; the fault
        // status here is four characters wide, unlike the two-character module fault status.
        detectorDataModel.setMessageVersion(detectorData.substring(94, 96));
        detectorDataModel.setDetectorFaultStatus(detectorData.substring(96, 100));
        detectorDataModel.setDetectorEndOfLifeFaultDay(detectorData.substring(100, 104));
        detectorDataModel.setDetectorBatteryFaultDay(detectorData.substring(104, 108));
        detectorDataModel.setDetectorFaultDay(detectorData.substring(108, 112));
        detectorDataModel.setNumOfMainsFault(detectorData.substring(112, 114));
        detectorDataModel.setLastMainsFaultDay(detectorData.substring(114, 118));
        detectorDataModel.setTBDValue2(detectorData.substring(118, 120));
        detectorDataModel.setRemoteFaultDay(detectorData.substring(120, 124));
        // The last slice ends at 128, which sets the minimum record length; adding a field means
        // moving this end and that minimum together.
        detectorDataModel.setLifeDays(detectorData.substring(124, 128));
        return detectorDataModel;
    }

    /**
     * Produces seven lists keyed by name. Items are appended in a fixed order, and that order is
     * the order each list holds them in. The questionStatus array only affects the
     * "additional_question_data" list; see buildQuestionData for which lengths produce anything.
     */
    public static HashMap<String, ArrayList> buildDetectorData(Context context,
                                                               DetectorDataModel detectorData,
                                                               boolean[] questionStatus) {
        // An unknown or null type code gives an empty name, which matches no mains-fault model and
        // is passed on to Device as is.
        String deviceType = DashboardDataBuilder.toDetectorTypeName(detectorData.getDetectorType());
        DashboardItemBuilder builder = DashboardItemBuilder.getInstance(context);
        // The model name is handed to the builder before the first build call, so every item below
        // is built after it is set.
        builder.setModel(deviceType);
        // Separate lists per dashboard view; one item object is often placed in several of them,
        // so changing an item through one list changes it in all.
        ArrayList<DetectDataModel> detectorItemList = new ArrayList<>();
        ArrayList<DetectDataModel> alarmInfoDetectDataList = new ArrayList<>();
        ArrayList<DetectDataModel> faultAndAlarmDetectDataList = new ArrayList<>();
        ArrayList<DetectDataModel> wlDetectDataList = new ArrayList<>();
        ArrayList<DetectDataModel> alarmDetectDataList = new ArrayList<>();
        ArrayList<DetectDataModel> deviceDetectDataList = new ArrayList<>();

        // First group items. Life remaining, Removals from mounting plate,
        // Device tests, Manufactured, Serial number
        DetectDataModel detectDataModel = builder.buildLifeRemaining(detectorData.getDetectorID());
        detectorItemList.add(detectDataModel);
        alarmInfoDetectDataList.add(detectDataModel);
        deviceDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildRemovalsFromMountingPlate(detectorData.getNumOfActivations(),
                detectorData.getLastActivationDay());
        detectorItemList.add(detectDataModel);
        alarmInfoDetectDataList.add(detectDataModel);
        deviceDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildDeviceTests(detectorData.getNumOfDetectorTests(),
                detectorData.getLastDetectorTestDay());
        detectorItemList.add(detectDataModel);
        alarmInfoDetectDataList.add(detectDataModel);
        deviceDetectDataList.add(detectDataModel);
        // Manufactured and serial number are both derived from the detector ID and skip the device
        // list.
        detectDataModel = builder.buildManufactured(detectorData.getDetectorID());
        detectorItemList.add(detectDataModel);
        alarmInfoDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildSerialNumber(detectorData.getDetectorID());
        detectorItemList.add(detectDataModel);
        alarmInfoDetectDataList.add(detectDataModel);

        // Different contents for different device types
        Device device = new Device(context, deviceType);
        switch (device.getmDeviceClass()) {
            case XC70:
            case XC100:
            case XC100D:
            case XCM70:
            case XCM100:
            case XCM100D:
                // The six classes in this group get the six-item CO set; XS gets fire alarms plus
                // dust level; XH gets fire alarms only.
                buildXcAlarmItems(detectorData, builder, detectorItemList,
                        faultAndAlarmDetectDataList, alarmDetectDataList);
                break;
            case XS:
                addXsAlarmItems(detectorData, builder, detectorItemList,
                        faultAndAlarmDetectDataList, alarmDetectDataList, deviceDetectDataList);
                break;
            case XH:
                addLowAlarmItems(detectorData, builder, detectorItemList,
                        faultAndAlarmDetectDataList, alarmDetectDataList);
                break;
            default:
        }

        // Faults sections
        detectDataModel = builder.buildBatteryStatus(detectorData.getDetectorStatusInfo(),
                detectorData.getDetectorFaultStatus(), detectorData.getDetectorBatteryFaultDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        deviceDetectDataList.add(detectDataModel);
        // Mains fault is the one conditional fault item; for any model outside the five-name list
        // it is absent, and the device list is one item shorter.
        if (isMainsFaultModel(deviceType)) {
            detectDataModel = builder.buildMainsFault(detectorData.getDetectorFaultStatus(),
                    detectorData.getNumOfMainsFault(), detectorData.getLastMainsFaultDay());
            detectorItemList.add(detectDataModel);
            faultAndAlarmDetectDataList.add(detectDataModel);
            deviceDetectDataList.add(detectDataModel);
        }
        detectDataModel = builder.buildDeviceFault(detectorData.getDetectorFaultStatus(),
                detectorData.getDetectorFaultDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        deviceDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildEndOfLifeFault(detectorData.getDetectorFaultStatus(),
                detectorData.getDetectorEndOfLifeFaultDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        deviceDetectDataList.add(detectDataModel);
        // Here the day field is passed before the status field, the reverse of the other fault
        // builders' argument order.
        detectDataModel = builder.buildRemoteFault(detectorData.getRemoteFaultDay(),
                detectorData.getDetectorStatusInfo());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        deviceDetectDataList.add(detectDataModel);

        // Wireless module section.
        DetectDataModel wdSerialNumber = builder.buildWdSerialNumber(detectorData.getWlModuleID());
        String wlModuleId = wdSerialNumber.getDataValue();
        // A data value of zero means no module, so every wireless item is left out and
        // "wl_detect_data" stays empty. A value that is null or not a decimal number makes
        // Long.valueOf throw NumberFormatException, and the whole build fails.
        if (Long.valueOf(wlModuleId) != 0) {
            // Wireless module exists.
            detectDataModel = builder.buildWdLifeRemaining(detectorData.getWlModuleManufacturingDate());
            detectorItemList.add(detectDataModel);
            wlDetectDataList.add(detectDataModel);
            deviceDetectDataList.add(detectDataModel);
            detectDataModel = builder.buildNetworkTests(detectorData.getNumOfNetworkTests(),
                    detectorData.getLastNetworkTestDay());
            detectorItemList.add(detectDataModel);
            wlDetectDataList.add(detectDataModel);
            deviceDetectDataList.add(detectDataModel);
            detectDataModel = builder.buildWdBatteryStatus(detectorData.getWlModuleFaultStatus(),
                    detectorData.getWlModuleBatteryFaultDay());
            detectorItemList.add(detectDataModel);
            wlDetectDataList.add(detectDataModel);
            deviceDetectDataList.add(detectDataModel);
            detectDataModel = builder.buildWdDeviceFault(detectorData.getWlModuleFaultStatus(),
                    detectorData.getWlModuleFaultDay());
            detectorItemList.add(detectDataModel);
            wlDetectDataList.add(detectDataModel);
            deviceDetectDataList.add(detectDataModel);
            // The module manufactured item, like the detector's one, is kept out of the device
            // list.
            detectDataModel = builder.buildWdManufactured(detectorData.getWlModuleManufacturingDate());
            detectorItemList.add(detectDataModel);
            wlDetectDataList.add(detectDataModel);
            detectorItemList.add(wdSerialNumber);
            wlDetectDataList.add(wdSerialNumber);
        }

        // Every one of the seven keys is always present, even when its list is empty. The values
        // are raw ArrayList types, so readers must cast the elements to DetectDataModel.
        HashMap<String, ArrayList> resultMap = new HashMap<>();
        resultMap.put("all_detect_data", detectorItemList);
        resultMap.put("alarm_info_detect_data", alarmInfoDetectDataList);
        resultMap.put("faults_and_alarm_detect_data", faultAndAlarmDetectDataList);
        resultMap.put("wl_detect_data", wlDetectDataList);
        // Question items are built by a separate factory and do not appear in any of the other six
        // lists.
        resultMap.put("additional_question_data", buildQuestionData(context, questionStatus));
        resultMap.put("all_alarm_data", alarmDetectDataList);
        resultMap.put("all_device_data", deviceDetectDataList);

        return resultMap;
    }

    /**
     * Linear, case-sensitive exact match of the type name against five model names. An empty name,
     * as returned for unknown codes, gives false. The boxed Boolean result is unboxed at each if
     * that tests it.
     */
    private static Boolean isMainsFaultModel(String deviceType) {
        boolean result = false;
        String[] mainsFaultDevices = {"XSM100T", "XSM100", "XHM100", "XCM100D", "XCM100"};
        for (int i = 0; i < mainsFaultDevices.length; i++) {
            if (mainsFaultDevices[i].equals(deviceType)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Used for the XH class: a single fire-alarm item from the low-alarm count and day, placed in
     * the all, fault-and-alarm and alarm lists.
     */
    private static void addLowAlarmItems(DetectorDataModel detectorData,
                                         DashboardItemBuilder builder,
                                         ArrayList<DetectDataModel> detectorItemList,
                                         ArrayList<DetectDataModel> faultAndAlarmDetectDataList,
                                         ArrayList<DetectDataModel> alarmDetectDataList) {
        DetectDataModel detectDataModel = builder.buildFireAlarms(detectorData.getNumOfLowAlarms(),
                        detectorData.getLastLowAlarmDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        alarmDetectDataList.add(detectDataModel);
    }

    /**
     * Used for the XS class. Besides the same fire-alarm item, it is the only helper that also
     * takes the device list, because its dust-level item is filed there.
     */
    private static void addXsAlarmItems(DetectorDataModel detectorData,
                                        DashboardItemBuilder builder,
                                        ArrayList<DetectDataModel> detectorItemList,
                                        ArrayList<DetectDataModel> faultAndAlarmDetectDataList,
                                        ArrayList<DetectDataModel> alarmDetectDataList,
                                        ArrayList<DetectDataModel> deviceDetectDataList) {
        DetectDataModel detectDataModel = builder.buildFireAlarms(detectorData.getNumOfLowAlarms(),
                detectorData.getLastLowAlarmDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        alarmDetectDataList.add(detectDataModel);
        // Dust level reads the last-medium-alarm-day field as its day value, and goes to the
        // device list instead of the alarm list.
        detectDataModel = builder.buildDustLevel(detectorData.getDetectorStatusInfo(),
                detectorData.getDetectorFaultStatus(), detectorData.getLastMedAlarmDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        deviceDetectDataList.add(detectDataModel);
    }

    /**
     * Used for the six classes in the first case group. It adds six items in this order: peak,
     * high, medium, low, pre-alarm and background.
     */
    private static void buildXcAlarmItems(DetectorDataModel detectorData, DashboardItemBuilder builder,
                                          ArrayList<DetectDataModel> detectorItemList,
                                          ArrayList<DetectDataModel> faultAndAlarmDetectDataList,
                                          ArrayList<DetectDataModel> alarmDetectDataList) {
        // The peak reading goes only to the all and fault-and-alarm lists, so the alarm list for
        // these classes holds five items, not six.
        DetectDataModel detectDataModel = builder.buildCoPeak(detectorData.getAlarmsCOPeak());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildHighCoAlarm(detectorData.getNumOfHighAlarms(),
                detectorData.getLastHighAlarmDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        alarmDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildMediumCoAlarm(detectorData.getNumOfMedAlarms(),
                detectorData.getLastMedAlarmDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        alarmDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildLowCoAlarm(detectorData.getNumOfLowAlarms(),
                detectorData.getLastLowAlarmDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        alarmDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildPreAlarms(detectorData.getNumOfCOPrealarms(),
                detectorData.getLastCOPrealarmDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        alarmDetectDataList.add(detectDataModel);
        // Background CO takes the life-days field, which ends the record at offsets 124 to 128,
        // together with the background time field.
        detectDataModel = builder.buildBackgroundCo(detectorData.getLifeDays(),
                detectorData.getBackgroundCOTime());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        alarmDetectDataList.add(detectDataModel);
    }

    /**
     * A status array of length 5 or 6 gives that many items. Any other length, including 0, gives
     * an empty list. A null array throws NullPointerException on the length check.
     */
    private static ArrayList<DetectDataModel> buildQuestionData(Context context, boolean[] questionStatus) {
        ArrayList<DetectDataModel> questionDataList = new ArrayList<>();
        DataItemFactory dataItemFactory = DataItemFactory.getInstance(context);
        // The length alone tells the two checklist layouts apart; the factory instance is fetched
        // even when neither layout applies.
        if (questionStatus.length == 5) {
            addFiveQuestions(questionStatus, questionDataList, dataItemFactory);
        } else if (questionStatus.length == 6) {
            addSixQuestions(questionStatus, questionDataList, dataItemFactory);
        }
        return questionDataList;
    }

    /**
     * Six-question layout: index 2 is the smoke-holes answer, and audio, condition and replacement
     * follow at indices 3 to 5.
     */
    private static void addSixQuestions(boolean[] questionStatus,
                                        ArrayList<DetectDataModel> questionDataList,
                                        DataItemFactory dataItemFactory) {
        questionDataList.add(dataItemFactory.createCorrectLocationItem(questionStatus[0]));
        questionDataList.add(dataItemFactory.createClearOfFurnitureItem(questionStatus[1]));
        questionDataList.add(dataItemFactory.createSmokeHolesClearItem(questionStatus[2]));
        questionDataList.add(dataItemFactory.createAudioPlayedItem(questionStatus[3]));
        questionDataList.add(dataItemFactory.createGoodConditionItem(questionStatus[4]));
        questionDataList.add(dataItemFactory.createReplacementRequiredItem(questionStatus[5]));
    }

    /**
     * Five-question layout has no smoke-holes item, so every later answer moves down one index.
     * For example, the audio answer is read from index 2 here but from index 3 in the six-question
     * layout.
     */
    private static void addFiveQuestions(boolean[] questionStatus,
                                         ArrayList<DetectDataModel> questionDataList,
                                         DataItemFactory dataItemFactory) {
        questionDataList.add(dataItemFactory.createCorrectLocationItem(questionStatus[0]));
        questionDataList.add(dataItemFactory.createClearOfFurnitureItem(questionStatus[1]));
        questionDataList.add(dataItemFactory.createAudioPlayedItem(questionStatus[2]));
        questionDataList.add(dataItemFactory.createGoodConditionItem(questionStatus[3]));
        questionDataList.add(dataItemFactory.createReplacementRequiredItem(questionStatus[4]));
    }

    /**
     * Maps a type code to a model name by exact, case-sensitive string comparison against the
     * codes "2" to "13". Null and any other text, for example "1" or " 2", return an empty string
     * instead of throwing.
     */
    public static String toDetectorTypeName(String detectorTypeCode) {
        // Null is checked first so that the equals calls below are never made on null.
        if (detectorTypeCode == null) {
            return "";
        } else if (detectorTypeCode.equals("2")) {
            return "XS100T";
        } else if (detectorTypeCode.equals("3")) {
            return "XSM100T";
        } else if (detectorTypeCode.equals("4")) {
            return "XS100";
        } else if (detectorTypeCode.equals("5")) {
            return "XSM100";
        } else if (detectorTypeCode.equals("6")) {
            return "XH100";
        } else if (detectorTypeCode.equals("7")) {
            return "XHM100";
        } else if (detectorTypeCode.equals("8")) {
            return "XC100D";
        } else if (detectorTypeCode.equals("9")) {
            return "XC100";
        } else if (detectorTypeCode.equals("10")) {
            return "XC70";
        } else if (detectorTypeCode.equals("11")) {
            return "XCM100D";
        } else if (detectorTypeCode.equals("12")) {
            return "XCM100";
        } else if (detectorTypeCode.equals("13")) {
            return "XCM70";
        } else {
            return "";
        }
    }

    /**
     * Same layout, conditions and map keys as buildDetectorData, but items come from
     * DashboardItemFactory, which is also given the install-date text. A change to the item order
     * or the conditions in one method needs the same change in the other, or the two dashboards
     * will disagree.
     */
    public static HashMap<String, ArrayList> buildLocalizedDetectorData(Context context,
                                                               DetectorDataModel detectorData,
                                                               boolean[] questionStatus,
                                                               String installDateText) {
        String deviceType = DashboardDataBuilder.toDetectorTypeName(detectorData.getDetectorType());
        // Model name and install-date text are both set before any item is built, so every build
        // call below runs after both are in place.
        DashboardItemFactory builder = DashboardItemFactory.getInstance(context);
        builder.setDeviceModel(deviceType);
        builder.setInstallDateText(installDateText);
        ArrayList<DetectDataModel> detectorItemList = new ArrayList<>();
        ArrayList<DetectDataModel> alarmInfoDetectDataList = new ArrayList<>();
        ArrayList<DetectDataModel> faultAndAlarmDetectDataList = new ArrayList<>();
        ArrayList<DetectDataModel> wlDetectDataList = new ArrayList<>();
        ArrayList<DetectDataModel> alarmDetectDataList = new ArrayList<>();
        ArrayList<DetectDataModel> deviceDetectDataList = new ArrayList<>();

        // First group items. Life remaining, Removals from mounting plate,
        // Device tests, Manufactured, Serial number
        DetectDataModel detectDataModel = builder.buildLifeRemaining(detectorData.getDetectorID());
        detectorItemList.add(detectDataModel);
        alarmInfoDetectDataList.add(detectDataModel);
        deviceDetectDataList.add(detectDataModel);
        // This factory's method is buildMountingPlateRemovals; it is filed in the same three lists
        // as the removals item in the non-localized method.
        detectDataModel = builder.buildMountingPlateRemovals(detectorData.getNumOfActivations(),
                detectorData.getLastActivationDay());
        detectorItemList.add(detectDataModel);
        alarmInfoDetectDataList.add(detectDataModel);
        deviceDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildDeviceTests(detectorData.getNumOfDetectorTests(),
                detectorData.getLastDetectorTestDay());
        detectorItemList.add(detectDataModel);
        alarmInfoDetectDataList.add(detectDataModel);
        deviceDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildManufactured(detectorData.getDetectorID());
        detectorItemList.add(detectDataModel);
        alarmInfoDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildSerialNumber(detectorData.getDetectorID());
        detectorItemList.add(detectDataModel);
        alarmInfoDetectDataList.add(detectDataModel);

        // Different contents for different device types
        Device device = new Device(context, deviceType);
        switch (device.getmDeviceClass()) {
            case XC70:
            case XC100:
            case XC100D:
            case XCM70:
            case XCM100:
            case XCM100D:
                buildLocalizedXcAlarmItems(detectorData, builder, detectorItemList,
                        faultAndAlarmDetectDataList, alarmDetectDataList);
                break;
            case XS:
                addXsAlarmItemsLocalized(detectorData, builder, detectorItemList,
                        faultAndAlarmDetectDataList, alarmDetectDataList, deviceDetectDataList);
                break;
            case XH:
                addLowAlarmItemsLocalized(detectorData, builder, detectorItemList,
                        faultAndAlarmDetectDataList, alarmDetectDataList);
                break;
            default:
        }

        // Faults sections
        detectDataModel = builder.buildBatteryStatus(detectorData.getDetectorStatusInfo(),
                detectorData.getDetectorFaultStatus(), detectorData.getDetectorBatteryFaultDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        deviceDetectDataList.add(detectDataModel);
        // Reuses the same five-name mains check, so the set of models with a mains item is the
        // same in both variants.
        if (isMainsFaultModel(deviceType)) {
            detectDataModel = builder.buildMainsFault(detectorData.getDetectorFaultStatus(),
                    detectorData.getNumOfMainsFault(), detectorData.getLastMainsFaultDay());
            detectorItemList.add(detectDataModel);
            faultAndAlarmDetectDataList.add(detectDataModel);
            deviceDetectDataList.add(detectDataModel);
        }
        detectDataModel = builder.buildDeviceFault(detectorData.getDetectorFaultStatus(),
                detectorData.getDetectorFaultDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        deviceDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildEndOfLifeFault(detectorData.getDetectorFaultStatus(),
                detectorData.getDetectorEndOfLifeFaultDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        deviceDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildRemoteFault(detectorData.getRemoteFaultDay(),
                detectorData.getDetectorStatusInfo());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        deviceDetectDataList.add(detectDataModel);

        // Wireless module section.
        DetectDataModel wdSerialNumber = builder.buildWdSerialNumber(detectorData.getWlModuleID());
        String wlModuleId = wdSerialNumber.getDataValue();
        // The same presence test as the non-localized method: zero skips the wireless block, and a
        // null or non-numeric value throws NumberFormatException.
        if (Long.valueOf(wlModuleId) != 0) {
            // Wireless module exists.
            detectDataModel = builder.buildWdLifeRemaining(detectorData.getWlModuleManufacturingDate());
            detectorItemList.add(detectDataModel);
            wlDetectDataList.add(detectDataModel);
            deviceDetectDataList.add(detectDataModel);
            detectDataModel = builder.buildNetworkTests(detectorData.getNumOfNetworkTests(),
                    detectorData.getLastNetworkTestDay());
            detectorItemList.add(detectDataModel);
            wlDetectDataList.add(detectDataModel);
            deviceDetectDataList.add(detectDataModel);
            detectDataModel = builder.buildWdBatteryStatus(detectorData.getWlModuleFaultStatus(),
                    detectorData.getWlModuleBatteryFaultDay());
            detectorItemList.add(detectDataModel);
            wlDetectDataList.add(detectDataModel);
            deviceDetectDataList.add(detectDataModel);
            detectDataModel = builder.buildWdDeviceFault(detectorData.getWlModuleFaultStatus(),
                    detectorData.getWlModuleFaultDay());
            detectorItemList.add(detectDataModel);
            wlDetectDataList.add(detectDataModel);
            deviceDetectDataList.add(detectDataModel);
            detectDataModel = builder.buildWdManufactured(detectorData.getWlModuleManufacturingDate());
            detectorItemList.add(detectDataModel);
            wlDetectDataList.add(detectDataModel);
            detectorItemList.add(wdSerialNumber);
            wlDetectDataList.add(wdSerialNumber);
        }

        // Keys must stay identical to those in buildDetectorData, because readers of either map
        // look items up by these names.
        HashMap<String, ArrayList> resultMap = new HashMap<>();
        resultMap.put("all_detect_data", detectorItemList);
        resultMap.put("alarm_info_detect_data", alarmInfoDetectDataList);
        resultMap.put("faults_and_alarm_detect_data", faultAndAlarmDetectDataList);
        resultMap.put("wl_detect_data", wlDetectDataList);
        resultMap.put("additional_question_data", buildQuestionData(context, questionStatus));
        resultMap.put("all_alarm_data", alarmDetectDataList);
        resultMap.put("all_device_data", deviceDetectDataList);

        return resultMap;
    }

    /**
     * Localized counterpart for the XH class: one fire-alarm item placed in three lists.
     */
    private static void addLowAlarmItemsLocalized(DetectorDataModel detectorData,
                                         DashboardItemFactory builder,
                                         ArrayList<DetectDataModel> detectorItemList,
                                         ArrayList<DetectDataModel> faultAndAlarmDetectDataList,
                                         ArrayList<DetectDataModel> alarmDetectDataList) {
        DetectDataModel detectDataModel = builder.buildFireAlarms(detectorData.getNumOfLowAlarms(),
                detectorData.getLastLowAlarmDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        alarmDetectDataList.add(detectDataModel);
    }

    /**
     * Localized counterpart for the XS class, with the same list placement as addXsAlarmItems.
     */
    private static void addXsAlarmItemsLocalized(DetectorDataModel detectorData,
                                        DashboardItemFactory builder,
                                        ArrayList<DetectDataModel> detectorItemList,
                                        ArrayList<DetectDataModel> faultAndAlarmDetectDataList,
                                        ArrayList<DetectDataModel> alarmDetectDataList,
                                        ArrayList<DetectDataModel> deviceDetectDataList) {
        DetectDataModel detectDataModel = builder.buildFireAlarms(detectorData.getNumOfLowAlarms(),
                detectorData.getLastLowAlarmDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        alarmDetectDataList.add(detectDataModel);
        // As in the non-localized helper, the dust level uses the last-medium-alarm day and is
        // placed in the device list, not the alarm list.
        detectDataModel = builder.buildDustLevel(detectorData.getDetectorStatusInfo(),
                detectorData.getDetectorFaultStatus(), detectorData.getLastMedAlarmDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        deviceDetectDataList.add(detectDataModel);
    }

    /**
     * Localized counterpart of buildXcAlarmItems; the item order and list placement must match it
     * so the two dashboards list the same entries.
     */
    private static void buildLocalizedXcAlarmItems(DetectorDataModel detectorData, DashboardItemFactory builder,
                                          ArrayList<DetectDataModel> detectorItemList,
                                          ArrayList<DetectDataModel> faultAndAlarmDetectDataList,
                                          ArrayList<DetectDataModel> alarmDetectDataList) {
        // Peak reading again skips the alarm list, leaving five alarm entries for these classes.
        DetectDataModel detectDataModel = builder.buildCoPeak(detectorData.getAlarmsCOPeak());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildHighCoAlarm(detectorData.getNumOfHighAlarms(),
                detectorData.getLastHighAlarmDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        alarmDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildMediumCoAlarm(detectorData.getNumOfMedAlarms(),
                detectorData.getLastMedAlarmDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        alarmDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildLowCoAlarm(detectorData.getNumOfLowAlarms(),
                detectorData.getLastLowAlarmDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        alarmDetectDataList.add(detectDataModel);
        detectDataModel = builder.buildPreAlarms(detectorData.getNumOfCOPrealarms(),
                detectorData.getLastCOPrealarmDay());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        alarmDetectDataList.add(detectDataModel);
        // Background item pairs life days with background time, the same argument order as the
        // non-localized helper.
        detectDataModel = builder.buildBackgroundCo(detectorData.getLifeDays(),
                detectorData.getBackgroundCOTime());
        detectorItemList.add(detectDataModel);
        faultAndAlarmDetectDataList.add(detectDataModel);
        alarmDetectDataList.add(detectDataModel);
    }

}
