package hec.model;

public class TSLocationSet {
}
