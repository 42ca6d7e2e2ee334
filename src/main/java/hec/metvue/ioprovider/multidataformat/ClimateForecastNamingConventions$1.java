package hec.metvue.ioprovider.multidataformat;
