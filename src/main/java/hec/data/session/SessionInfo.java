package hec.data.session;

public class SessionInfo
{
}
