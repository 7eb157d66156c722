package ASR;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The payload of the Message: who was scanned and when, then the benchmark results. Both children
 * take the package default namespace.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "populationCharacteristics",
    "benchmark"
})
@XmlRootElement(name = "ResultsPackage")
public class ResultsPackage {

    // The explicit name keeps the capital P; without it the element would be
    // populationCharacteristics. propOrder lists field names, not element names.
    @XmlElement(name = "PopulationCharacteristics", required = true)
    protected PopulationCharacteristics populationCharacteristics;
    // No name is given, so this is written as the lower-case element benchmark. Both fields are
    // set by the caller; nothing here checks them for null.
    @XmlElement(required = true)
    protected Benchmark benchmark;

    /**
     * Gets the value of the populationCharacteristics property.
     * 
     * @return
     *     possible object is
     *     {@link PopulationCharacteristics }
     *     
     */
    public PopulationCharacteristics getPopulationCharacteristics() {
        return populationCharacteristics;
    }

    /**
     * Sets the value of the populationCharacteristics property.
     * 
     * @param value
     *     allowed object is
     *     {@link PopulationCharacteristics }
     *     
     */
    public void setPopulationCharacteristics(PopulationCharacteristics value) {
        this.populationCharacteristics = value;
    }

    /**
     * Gets the value of the benchmark property.
     * 
     * @return
     *     possible object is
     *     {@link Benchmark }
     *     
     */
    public Benchmark getBenchmark() {
        return benchmark;
    }

    /**
     * Sets the value of the benchmark property.
     * 
     * @param value
     *     allowed object is
     *     {@link Benchmark }
     *     
     */
    public void setBenchmark(Benchmark value) {
        this.benchmark = value;
    }

}
