package hec.data.authorization;

public class UserGroupList
{
}
