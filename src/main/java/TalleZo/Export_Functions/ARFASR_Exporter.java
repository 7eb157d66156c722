/*
 * Builds one Notify tree for a single benchmark and the checklist's host data, then marshals it
 * with JAXB, all inside the constructor, so creating an instance performs the export. The tree
 * nests a NotificationMessage holding a topic, a producer reference and a message. The message's
 * ResultsPackage holds the population data and the benchmark with one rule result per rule. JAXB
 * failures are caught and printed only when Util.bAllowPrintln is set, and the caller receives no
 * sign of them.
 */
package TalleZo.Export_Functions;

import ASR.BenchMarkID;
import ASR.Benchmark;
import ASR.DeviceRecord;
import ASR.Message;
import ASR.Metadata;
import ASR.NotificationMessage;
import ASR.Notify;
import ASR.ObjectFactory;
import ASR.PopulationCharacteristics;
import ASR.ProducerReference;
import ASR.Result;
import ASR.ResultsPackage;
import ASR.RuleComplianceItem;
import ASR.RuleResult;
import ASR.STTopic;
import ASR.ScanData;
import ASR.TaggedString;
import ASR.Topic;
import TalleZo.Gen.STIG;
import TalleZo.Gen.Util;
import TalleZo.Gen.Vuln;
import WelriVia.ChecklistDriver;

import java.io.File;
import java.time.OffsetDateTime;
import java.util.UUID;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Writes the ASR document of one benchmark of a checklist into a folder, named after the
 * benchmark's file: U_X-xccdf.xml gives U_X-xccdf_ASR.xml.
 */
public class ARFASR_Exporter {

    public ARFASR_Exporter(STIG s, ChecklistDriver cd, String sFolder) {
        try {
            Topic myTopic = new Topic();
            // The topic is this fixed constant whichever benchmark is exported.
            myTopic.setValue(STTopic.HBSS_BENCHMARK_RESULTS_WINDOWS_5_F_7_5_F_STIG_2_A_FULL);
            myTopic.setDialect("http://docs.oasis-open.org/wsn/t-1/TopicExpression/Simple");

            TaggedString myTag = new TaggedString();
            myTag.setName("benchmark");
            myTag.setValue(s.getSTIG_BID());
            Metadata myMeta = new Metadata();
            myMeta.getContent().add(myTag);
            // The metadata carries the benchmark tag and a new random message id, so two exports
            // of the same benchmark get different ids.
            myMeta.getContent().add(new ObjectFactory().createMessageID("urn:uuid:" + UUID.randomUUID()));

            ProducerReference myProducer = new ProducerReference();
            // The address is built from the host name: for example, host WS01 gives urn:host:WS01.
            myProducer.setAddress("urn:host:" + cd.getHostName());
            myProducer.setMetadata(myMeta);

            ScanData myScan = new ScanData();
            // The scan date is the moment of export, written with its UTC offset.
            myScan.setScanDate(OffsetDateTime.now().toString());
            PopulationCharacteristics myPop = new PopulationCharacteristics();
            // The population is a single host.
            myPop.setPopulationSize("1");
            myPop.setResource(cd.getHostName());
            myPop.setScanData(myScan);

            BenchMarkID myBID = new BenchMarkID();
            myBID.setValue(s.getSTIG_BID());
            Benchmark myBenchmark = new Benchmark();
            myBenchmark.setBenchMarkID(myBID);
            myBenchmark.setVersion(s.getSTIG_Version());
            // The first profile is used, or an empty string when the benchmark lists none.
            myBenchmark.setProfile(s.getsProfileList().isEmpty() ? "" : s.getsProfileList().get(0));

            for (Vuln v : s.getVulnList()) {
                // Each rule gets its own device record with the same host, IP and MAC, counted as
                // one device.
                DeviceRecord myDevice = new DeviceRecord();
                myDevice.setHostName(cd.getHostName());
                myDevice.setIpAddress(cd.getIPAddress());
                myDevice.setMacAddress(cd.getMACAddress());
                Result myResult = new Result();
                myResult.setCount("1");
                myResult.getDeviceRecord().add(myDevice);

                RuleComplianceItem myItem = new RuleComplianceItem();
                // The rule's check state is turned into a result word by sRuleResult.
                myItem.setRuleResult(sRuleResult(v.getCheckState()));
                myItem.setResult(myResult);
                RuleResult myRule = new RuleResult();
                myRule.setRuleID(v.getAttr(Vuln.VulnAttr.Rule_ID));
                myRule.getRuleComplianceItem().add(myItem);
                myBenchmark.getRuleResult().add(myRule);
            }

            ResultsPackage myPackage = new ResultsPackage();
            myPackage.setPopulationCharacteristics(myPop);
            myPackage.setBenchmark(myBenchmark);
            Message myMessage = new Message();
            myMessage.setResultsPackage(myPackage);

            NotificationMessage myNM = new NotificationMessage();
            myNM.setTopic(myTopic);
            myNM.setProducerReference(myProducer);
            myNM.setMessage(myMessage);
            Notify myNotify = new Notify();
            myNotify.setNotificationMessage(myNM);

            Marshaller m = JAXBContext.newInstance(Notify.class).createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            // The file goes into sFolder, and an existing file with the same name is overwritten.
            m.marshal(myNotify, new File(sFolder, s.getSTIG_FileName_NoExt() + "_ASR.xml"));
        }
        catch (JAXBException ex) {
            if (Util.bAllowPrintln) ex.printStackTrace();
        }
    }

    /**
     * NotAFinding maps to pass, Open to fail and Not_Applicable to notapplicable; every other
     * state maps to notchecked.
     */
    private static String sRuleResult(Vuln.CheckState cs) {
        switch (cs) {
            case NotAFinding:
                return "pass";
            case Open:
                return "fail";
            case Not_Applicable:
                return "notapplicable";
            default:
                return "notchecked";
        }
    }
}
